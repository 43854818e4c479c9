/*
 * Binds each drama item to a recommend-list row and lets the user toggle its like state in place.
 * A tap on the like area flips the item's selected flag and redraws the whole list, so the next
 * convert pass restyles the row from that flag.
 */
package com.talrivan.newaction.userzone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class DramaRecommendListAdapter extends CommonAdapter<DramaVo> {
  public DramaRecommendListAdapter(Context context, int layoutLeftId) {
    super(context, layoutLeftId);
  }

  @Override public void convert(ViewHolder holder, final DramaVo item) {
    holder.loadImage(R.id.icon_avatar, item.getBg_icon());
    holder.setText(R.id.tv_title, item.getName());
    holder.setText(R.id.tv_desc, item.getDesc());
    ViewGroup layoutLike = holder.getView(R.id.layout_like_drama);
    layoutLike.setSelected(item.isSelected());
    TextView tvLike = holder.getView(R.id.btn_like_drama);
    tvLike.setSelected(item.isSelected());
    // The text follows the selected state just set, so a selected item shows the already-liked
    // string and an unselected one shows the like string.
    tvLike.setText(tvLike.isSelected() ? R.string.already_like : R.string.like);
    layoutLike.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        item.setSelected(item.isSelected() ? false : true);
        notifyDataSetChanged();
      }
    });
  }
}
