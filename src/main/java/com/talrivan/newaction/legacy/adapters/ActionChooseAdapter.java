/*
 * Binds an action name cell: a checked item shows theme-coloured text and its underline, and an
 * unchecked item shows white text and hides the line.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class ActionChooseAdapter extends CommonAdapter<ActionChooseModel> {


    public ActionChooseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionChooseModel item) {
        holder.setText(R.id.action_name, item.getName());
        ((TextView)holder.getView(R.id.action_name))
                .setTextColor(item.isChecked() ?
                        mContext.getResources().getColor(R.color.font_color_theme) :
                        mContext.getResources().getColor(R.color.color_white));
        // INVISIBLE rather than GONE keeps the line's space, so the cell keeps its height when the
        // checked state changes.
        holder.getView(R.id.action_line).setVisibility(item.isChecked() ?
                View.VISIBLE : View.INVISIBLE);
    }
}
