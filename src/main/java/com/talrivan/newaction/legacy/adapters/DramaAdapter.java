/*
 * Fills each drama row with two role avatars loaded from URLs, the two actor names, the story
 * title, the drama name and a play count.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class DramaAdapter extends CommonAdapter<DramaModel> {

    public DramaAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, DramaModel model) {
        holder.setImageForUrl(R.id.role1_avatar, model.getAvatorL());
        holder.setImageForUrl(R.id.role2_avatar, model.getAvatorR());

        holder.setText(R.id.role1_name, model.getActorL());
        holder.setText(R.id.role2_name, model.getActorR());

        holder.setText(R.id.story_title, model.getActionplay_title());
        holder.setText(R.id.drama_name_count, model.getActionName());
        // The count is joined directly to the localized play_count suffix string, with no
        // separator added here.
        holder.setText(R.id.drama_count, model.getPlaying_count() + mContext.getString(R.string.play_count));
    }
}
