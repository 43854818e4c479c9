/*
 * Holds the frame, name text and avatar views of one role item, looked up once when the holder is
 * built. setShow draws an ActorModel as a real actor or, when its id is -1, as the add-role tile.
 * In both cases the frame is shown only for a checked model.
 */
package com.talrivan.newaction.legacy.adapters.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.models.ActorModel;

import tech.selretra.action.R;

public class ItemRoleView extends RecyclerView.ViewHolder {
    private final View frame;
    private final TextView textView;
    private final ImageView avatar;
    private final Context mContext;

    public ItemRoleView(View itemView) {
        super(itemView);
        // The item view's context supplies the colors, drawables and Glide requests used in
        // setShow.
        mContext = itemView.getContext();
        frame = itemView.findViewById(R.id.frame);
        textView = (TextView) itemView.findViewById(R.id.actor_name);
        avatar = (ImageView) itemView.findViewById(R.id.actor_avatar);
    }

    public void setShow(ActorModel actorModel) {
        if (actorModel.getId() != -1) {
            frame.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(actorModel.getName());
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_dark));
            // The avatar URL loads through Glide without animation, showing icon_default until it
            // arrives.
            Glide.with(mContext).load(actorModel.getAvatar()).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default)).into(avatar);
        } else {
            frame.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);
            // The add-role tile uses a fixed label, the theme color and a local drawable instead
            // of model data.
            textView.setText(R.string.add_role);
            textView.setTextColor(mContext.getResources().getColor(R.color.font_color_theme));
            avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xml_add_role));
        }
    }
}
