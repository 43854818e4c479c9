/*
 * Builds the image cells of one emoji page: each list item is a drawable name, resolved to a
 * resource id at bind time and drawn into a square ImageView that is reused whenever the grid
 * hands one back.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Cells of an emoji page in the keyboard panel (7 columns). Each item is a drawable name such as
 * "smile01", or "delete_expression" for the delete key at the end of a page; the cell shows the
 * drawable of that name.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    /**
     * The resource id reaches ArrayAdapter only; getView is overridden and builds its own
     * ImageView, so no layout is ever inflated for a cell.
     */
    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // Cell side in pixels from 30 dp: at density 2.0 this is 60 px, at 3.0 it is 90 px.
            int size = (int) (30 * getContext().getResources().getDisplayMetrics().density);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String filename = getItem(position);
        // Looked up by name, since the emoji set is a list of names; an unknown name leaves the
        // cell empty.
        int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
