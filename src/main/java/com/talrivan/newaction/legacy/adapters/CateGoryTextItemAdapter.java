/*
 * Binds a category text cell: a checked item gets theme-coloured text and a visible underline, and
 * an unchecked item gets the theme's black text colour and a hidden line.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class CateGoryTextItemAdapter extends CommonAdapter<CateGoryModel> {
    private final TypedValue typedValue = new TypedValue();

    public CateGoryTextItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // The theme attribute is resolved once here, and convert uses its resourceId as the colour
        // for unchecked text, so a later change of theme is not picked up.
        context.getTheme().resolveAttribute(R.attr.blackTextColor, typedValue, true);
    }

    @Override
    public void convert(ViewHolder holder, CateGoryModel item) {
        ((TextView)holder.getView(R.id.action_name)).setTextColor(item.isChecked() ?
                mContext.getResources().getColor(R.color.font_color_theme) :
                mContext.getResources().getColor(typedValue.resourceId));
        holder.setText(R.id.action_name, item.getName());
        holder.getView(R.id.action_line).setVisibility(item.isChecked() ?
                View.VISIBLE : View.INVISIBLE);
    }
}
