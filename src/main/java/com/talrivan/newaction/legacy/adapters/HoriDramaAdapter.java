/*
 * Fills one hot-drama cell from an ActionChooseModel: the small cover is loaded with Glide into
 * hori_dramas_icon, showing a loading placeholder until it arrives, and the drama name goes into
 * hori_dramas_title.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Hot dramas strip on the home page: cover and name of each drama. The strip (MovieLayout) builds
 * every cell through getView and opens the drama on tap itself.
 */
public class HoriDramaAdapter extends CommonAdapter<ActionChooseModel> {

    public HoriDramaAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionChooseModel model) {
        ImageView icon = holder.getView(R.id.hori_dramas_icon);
        // dontAnimate stops Glide fading the cover in, so a reused cell swaps pictures without a
        // cross-fade.
        Glide.with(mContext)
                .load(model.getBg_icon_small())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(icon);
        holder.setText(R.id.hori_dramas_title, model.getName());
    }
}
