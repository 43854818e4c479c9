/*
 * Binds a category grid cell by setting its name and loading its icon from the item's icon URL.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class CategoryGridAdapter extends CommonAdapter<CateGoryModel> {

    public CategoryGridAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CateGoryModel item) {
        holder.setText(R.id.text_category, item.getName());
        holder.setImageForUrl(R.id.icon_category, item.getIcon());
    }
}
