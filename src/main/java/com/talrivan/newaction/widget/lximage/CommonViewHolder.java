/*
 * Caches a row view's children by id in a SparseArray kept as that view's tag, so findViewById
 * runs once per id for each row.
 */
package com.talrivan.newaction.widget.lximage;

import android.util.SparseArray;
import android.view.View;

/**
 * 公共的ViewHolder
 */
public class CommonViewHolder {

    public static <T extends View> T get(View view, int id) {
        // The cast assumes the row's tag holds nothing else.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }

}
