/*
 * Builds each square cell of the post photo grid as a FrameLayout with the photo underneath and a
 * delete mark in the top end corner. A cell is recycled when the grid returns a FrameLayout, and
 * every bind resets its size, image, mark visibility and mark listener, so nothing carries over
 * from the item it showed before.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.moment.MomentPostActivity;

import java.util.List;

import tech.selretra.action.R;

/**
 * Photo grid of the moment post screen: square cells with the chosen photos and, last, the plus
 * tile that opens the picker. A photo cell has a delete mark that removes it through
 * MomentPostActivity.removePhoto; taps on the cells themselves go to the grid's item listener.
 */
public class MomentPhotosAdapter extends BasicAdapter {

    public MomentPhotosAdapter(Context context, List<GalleryItem> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed on every bind, because the column width is 0 until the grid has been laid out
        // and cells must catch up afterwards.
        int size = cellSize(parent);
        FrameLayout cell;
        ImageView photo;
        ImageView delete;
        if (convertView instanceof FrameLayout) {
            cell = (FrameLayout) convertView;
            // Children are found by index, so the photo must stay the first child added and the
            // delete mark the second.
            photo = (ImageView) cell.getChildAt(0);
            delete = (ImageView) cell.getChildAt(1);
        } else {
            cell = new FrameLayout(cxt);
            photo = new ImageView(cxt);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            delete = new ImageView(cxt);
            delete.setImageResource(android.R.drawable.ic_delete);
            int deleteSize = (int) (22 * cxt.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        }
        // Reset on every bind so a cell made before layout, at a third of the screen, later takes
        // the real column width.
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));

        final GalleryItem item = (GalleryItem) list.get(position);
        if (item.isPlus()) {
            // The plus tile hides the mark and drops its listener, so a reused photo cell cannot
            // remove anything while it shows the plus tile.
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
            Glide.with(cxt).load(item.getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.xml_add_role).dontAnimate())
                    .into(photo);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> {
                // Removal works only when the adapter's context is MomentPostActivity; any other
                // context makes the mark do nothing. The position is the one bound now, since the
                // listener is replaced on each bind.
                if (cxt instanceof MomentPostActivity) {
                    ((MomentPostActivity) cxt).removePhoto(position);
                }
            });
            // The url of a chosen photo is its local file path.
            Glide.with(cxt).load(item.getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                    .into(photo);
        }
        return cell;
    }

    /**
     * The grid's column width once it is laid out; before that a third of the screen width.
     */
    private int cellSize(ViewGroup parent) {
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            return ((GridView) parent).getColumnWidth();
        }
        // Fallback before layout: a 1080 px wide screen gives 360 px cells.
        return cxt.getResources().getDisplayMetrics().widthPixels / 3;
    }
}
