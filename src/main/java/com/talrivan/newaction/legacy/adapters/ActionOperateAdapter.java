/*
 * Builds the rows of operation shortcuts from ShareModel items, each showing a name and an icon. A
 * tap on a row starts the activity chosen by the item id.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.MatchActorActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;

import java.util.List;

import tech.selretra.action.R;

public class ActionOperateAdapter extends BasicAdapter{

    public ActionOperateAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareModel item = (ShareModel) list.get(i);
        // A new view is inflated on every call, and the recycled view passed in is replaced.
        view = mInflater.inflate(R.layout.item_header_operate, null);
        TextView textShare = (TextView) view.findViewById(R.id.text_share);
        textShare.setText(item.getName());
        ImageView iconShare = (ImageView) view.findViewById(R.id.icon_share);
        iconShare.setImageResource(item.getIcon());
        view.setOnClickListener(v -> onItemClick(item));
        return view;
    }

    private void onItemClick(ShareModel item) {
        // Ids 0 to 3 open recruit, match, share and story; any other id does nothing on a tap.
        switch (item.getId()){
            case 0:
                // 发起招募
                Intent recruitIntent = new Intent(cxt, RecruitPostActivity.class);
                // Tells the recruit screen to reuse the last values, going by the extra's name.
                recruitIntent.putExtra("needUseLast", true);
                cxt.startActivity(recruitIntent);
                break;

            case 1:
                // 发起匹配
                Intent matchIntent = new Intent(cxt, MatchActorActivity.class);
                cxt.startActivity(matchIntent);
                break;
            case 2:
                // 发起分享
                Intent shareIntent = new Intent(cxt, ActionShareActivity.class);
                cxt.startActivity(shareIntent);
                break;

            case 3:
                // 个人故事
                Intent storyIntent = new Intent(cxt, PostOneByOneActivity.class);
                cxt.startActivity(storyIntent);
                break;
        }
    }
}
