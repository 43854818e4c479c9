package com.talrivan.newaction.userinfo.adapter;

import android.content.Context;

import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * 显示全部用户的ListView的适配器
 *
 */
public class AllUserAdapter extends CommonAdapter<UserInfoVo> {

    public AllUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, final UserInfoVo item) {
        ((ClickableAvatarView) holder.getView(R.id.avatar))
                .loadWithGlide(item.avatar, (int) item.id);
        holder.setText(R.id.tv_nickname, item.nickname);
        holder.setText(R.id.tv_userno, item.userno);
        holder.setText(R.id.tv_playwordcount, "对戏字数:" + item.playwordcount + "字");
    }
}
