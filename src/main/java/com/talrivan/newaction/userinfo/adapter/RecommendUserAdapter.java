package com.talrivan.newaction.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

/**
 * 达人推荐
 */
public class RecommendUserAdapter extends CommonAdapter<RecommendUsersVO> {

    public RecommendUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final RecommendUsersVO item) {

        GenderImageView iconSenderGender = (GenderImageView) holder.getView(R.id.icon_sender_gender);

        holder.loadImage(R.id.img_sender_avatar, item.getAvatar());
        VipTextView vipTextView = (VipTextView) holder.getView(R.id.tv_sender_nickname);
        vipTextView.setShow(item.getNickname(), item.getRecommendReason().contains("VIP用户"));


        iconSenderGender.setShow(item.getGender());
        holder.setText(R.id.tv_sender_userno, "ID:" + item.getUserno());
        TextView textView = (TextView) holder.getView(R.id.label_sender_amount);
        textView.setText("字数");
        holder.setText(R.id.tv_sender_amount, item.getPlaywordcount() + "");
        if (!StringUtils.isEmpty(item.getPersonDesc())) {
            holder.setText(R.id.tv_desc, "个人介绍:" + item.getPersonDesc());
            holder.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_desc).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_reason, "推荐原因:" + item.getRecommendReason());


    }


}
