/*
 * Shows user avatars from ZansModels in an ArrayAdapter. Each cell inflates the given layout
 * resource and loads its avatar with Glide, and tapping a cell opens that user's homepage.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.models.ZansModels;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.ArrayList;

import tech.selretra.action.R;

public class ZansPhotosAdapter extends ArrayAdapter<ZansModels> {

    private final LayoutInflater layoutInflater;
    private final int res;

    public ZansPhotosAdapter(Context context, int resource, ArrayList<ZansModels> moments) {
        super(context, resource, moments);
        res = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // With a null parent, the layout's root layout attributes are not applied.
            convertView = layoutInflater.inflate(res, null);
        }

        RoundImageView photo_ImageView = CommonViewHolder.get(convertView, R.id.photo_ImageView);

        final ZansModels item = getItem(position);

        // The listener is replaced on every call and captures this position's item, so a recycled
        // cell opens the user now shown, passing getUserId under "userid".
        convertView.setOnClickListener(view -> {
            Intent i = new Intent();
            i.setClass(getContext(), UserHomepageActivity.class);
            i.putExtra("userid", item.getUserId());
            getContext().startActivity(i);

        });

        // The placeholder shows until the load finishes, and dontAnimate skips the transition
        // animation when the image appears.
        Glide.with(getContext()).load(item.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                .into(photo_ImageView);

        return convertView;
    }

}
