/*
 * Binds an actor cell. Id -1 marks the add-role entry, which shows a fixed label, theme-coloured
 * text and a local icon. Every other actor shows its name in dark gray and its avatar loaded from
 * a URL. In both cases the frame is visible only when the item is checked.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class ActorChooseAdapter extends CommonAdapter<ActorModel> {


    public ActorChooseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActorModel item) {
        TextView name = (TextView) holder.getView(R.id.actor_name);
        // The -1 id is the add-role entry, so it never loads an avatar URL.
        if (item.getId() == -1) {
            holder.getView(R.id.frame).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            name.setText(R.string.add_role);
            name.setTextColor(mContext.getResources().getColor(R.color.font_color_theme));
            holder.setImageResource(R.id.actor_avatar, R.drawable.xml_add_role);
        } else {
            holder.getView(R.id.frame).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            name.setText(item.getName());
            name.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_dark));
            // Real actors load their avatar through the panda-avatar variant of the URL loader.
            holder.setImageForUrlWithPandaAvatar(R.id.actor_avatar, item.getAvatar());
        }

    }
}
