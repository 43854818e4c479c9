/*
 * Grid adapter whose first cell is an action tile and whose other cells show list images shifted
 * by one, each cell a square a third of the screen wide. Thumbnails come from SDcardImageCache
 * keyed by the MD5 of the path plus "thum"; on a miss, a LoadImageTask is started only while
 * scrollState is false, otherwise a loading icon is shown. Clicks go to callBackHandler: -1 for
 * the tile and the list index for an image's check icon.
 */
package com.talrivan.newaction.widget.lximage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;
import com.talrivan.newaction.utils.MD5;

import java.util.List;

import tech.selretra.action.R;

public class LXImageAdapter extends BasicAdapter {

    private final CallBackHandler callBackHandler;

    public LXImageAdapter(Context context, List<?> list, CallBackHandler callBackHandler) {
        super(context, list);
        this.callBackHandler = callBackHandler;
        // Runs in the constructor so SCREEN_WIDTH is set before any getView; it needs the context
        // to be an Activity, or the cast throws.
        getDimension();
    }

    private int SCREEN_WIDTH;
    private boolean scrollState;

    @Override
    public int getCount() {
        // One extra cell for the leading tile, e.g. 5 images give 6 cells.
        return list.size() + 1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = mInflater.inflate(R.layout.lximage_item, null);
        }
        ImageView imageViewCheckStatus = CommonViewHolder.get(view, R.id.image_checked);
        ImageView imageView = CommonViewHolder.get(view, R.id.image_image);
        LinearLayout linearLayout = CommonViewHolder.get(view, R.id.lximage_item1);
        RelativeLayout relativeLayout = CommonViewHolder.get(view, R.id.lximage_item2);
        View view_checkBg = CommonViewHolder.get(view, R.id.image_checkbg);

        // One params object sizes both layouts as a square, e.g. 1080 px wide gives 360 by 360.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.width = SCREEN_WIDTH / 3;
        linearParams.height = linearParams.width;

        linearLayout.setLayoutParams(linearParams);
        relativeLayout.setLayoutParams(linearParams);

        if (position == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 cannot clash with a list index, since those start at 0.
                    if (callBackHandler != null) callBackHandler.onCallBack(-1);
                }
            });
            return view;
        }

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        relativeParams.width = SCREEN_WIDTH / 3;
        relativeParams.height = linearParams.width;
        imageView.setLayoutParams(relativeParams);


        linearLayout.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);

        // Cell positions are one ahead of list indexes, so cell 1 shows item 0.
        LXImageModel model = (LXImageModel) list.get(position - 1);
        // The tag changes with each rebind, so a recycled ImageView always carries the path of its
        // current model.
        imageView.setTag(model.getPath());
        Bitmap bitmap;
        // While scrolling, only cached thumbnails are shown and misses start no load.
        if (scrollState) {
            bitmap = SDcardImageCache.getInstance().get(MD5.getMD5(model.getPath() + "thum"));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.icon_lets_loading);
            }
        } else {
            bitmap = SDcardImageCache.getInstance().get(MD5.getMD5(model.getPath() + "thum"));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // 异步加载图片
                new LoadImageTask(imageView).execute(model.getPath(), imageView, cxt, SCREEN_WIDTH / 3, model.getLastModify());
            }
        }

        view_checkBg.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
        imageViewCheckStatus.setImageResource(model.isChecked() ? R.drawable.icon_image_checked : R.drawable.icon_image_normal);
        imageViewCheckStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the list index, not the grid position.
                if (callBackHandler != null) callBackHandler.onCallBack((position - 1));
            }
        });
        return view;
    }

    /**
     * 获取屏幕宽度
     */
    private void getDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) cxt;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
    }


    public boolean isScrollState() {
        return scrollState;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }
}
