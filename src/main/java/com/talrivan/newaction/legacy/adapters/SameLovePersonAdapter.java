/*
 * Fills each row of the list of people who like the same person with their nickname, their user id
 * prefixed "ID:" (for example "ID:42") and an avatar loaded from its URL.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.legacy.models.SameLoverModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Description: 跟你一样喜欢他的人 adapter
 */
public class SameLovePersonAdapter extends CommonAdapter<SameLoverModel> {

    public SameLovePersonAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, SameLoverModel item) {
        vh.setText(R.id.name_TextView, item.getNickname());
        vh.setText(R.id.note_TextView, "ID:" + item.getUserId());
        vh.setImageForUrl(R.id.avatar_CircleImageView, item.getAvatar());
    }

}
