/*
 * Binds each like record to a reusable avatar cell. getView takes the item at the position from
 * the list given to BasicAdapter, loads its avatar field with Glide and sets a click that sends
 * member_id as "userid" to UserHomepageActivity.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryLikesVo;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.List;

import tech.selretra.action.R;

/**
 * Grid of the avatars of users who liked a story; a tap opens that user's homepage. The owner
 * refills the list it passed in and calls notifyDataSetChanged.
 */
public class UserStoryLikeListAdapter extends BasicAdapter {

    public UserStoryLikeListAdapter(Context context, List<UserStoryLikesVo> likes) {
        super(context, likes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated, and a recycled one is filled again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_zans_photo, null);
        }
        ImageView avatar = CommonViewHolder.get(convertView, R.id.photo_ImageView);
        final UserStoryLikesVo item = (UserStoryLikesVo) list.get(position);
        // The placeholder shows until the image loads, and dontAnimate skips the cross-fade.
        Glide.with(cxt).load(item.avatar)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                .into(avatar);
        // The click is rebound on every call, so a reused cell always opens the user of the item
        // it shows now.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(cxt, UserHomepageActivity.class);
            intent.putExtra("userid", item.member_id);
            cxt.startActivity(intent);
        });
        return convertView;
    }
}
