/*
 * Binds each FriendModel to a list row, showing the name, the user number prefixed with "ID:" and
 * the avatar loaded from its URL through the shared ViewHolder helpers.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class FriendAdapter extends CommonAdapter<FriendModel> {

    public FriendAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FriendModel item) {
        holder.setText(R.id.name_TextView, item.getName());
        holder.setText(R.id.note_TextView, "ID:" + item.getUserno());
        holder.setImageForUrl(R.id.avatar_CircleImageView, item.getAvatar());
    }
}
