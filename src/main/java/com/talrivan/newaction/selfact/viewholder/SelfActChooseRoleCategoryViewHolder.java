/*
 * Draws one role-category tab from a CateGoryModel, reading its checked flag on every bind so that
 * a recycled row always shows the current selection.
 */
package com.talrivan.newaction.selfact.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.legacy.models.CateGoryModel;

import tech.selretra.action.R;

/**
 * 自戏选角色的分类一行：选中的分类用主题色并显示下划线
 */
public class SelfActChooseRoleCategoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvName;
    private final View line;

    public SelfActChooseRoleCategoryViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.action_name);
        line = itemView.findViewById(R.id.action_line);
    }

    public void setShow(CateGoryModel model) {
        tvName.setText(model.getName());
        tvName.setTextColor(ContextCompat.getColor(itemView.getContext(),
                model.isChecked() ? R.color.font_color_theme : R.color.font_color_333));
        // INVISIBLE rather than GONE keeps the underline's space, so selecting a tab does not
        // change the row's height.
        line.setVisibility(model.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
