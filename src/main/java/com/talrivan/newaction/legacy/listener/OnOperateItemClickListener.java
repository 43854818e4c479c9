/*
 * Starts a screen when an item of an operations list is tapped, keyed by the id of the ShareModel
 * at that position rather than by the position itself. Ids 0 to 3 open RecruitPostActivity,
 * MatchActorActivity, ActionShareActivity and PostOneByOneActivity in that order; any other id
 * does nothing.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.MatchActorActivity;
import com.talrivan.newaction.legacy.models.ShareModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userstory.activity.PostOneByOneActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OnOperateItemClickListener implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List list;

    public OnOperateItemClickListener(List list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold ShareModel items, since each is cast before its id is read.
        switch (((ShareModel) list.get(position)).getId()) {
            case 0:
                Intent intent = new Intent(context, RecruitPostActivity.class);
                // Only this path passes needUseLast, set to true, to the started screen.
                intent.putExtra("needUseLast", true);
                context.startActivity(intent);
                break;
            case 1:
                // Ids 1 and 2 also record an analytics event through MobclickAgent before their
                // screen starts.
                MobclickAgent.onEvent(context, "click_build_random");
                Intent intent_match_actor = new Intent(context, MatchActorActivity.class);
                context.startActivity(intent_match_actor);
                break;
            case 2:
                MobclickAgent.onEvent(context, "click_build_friend");
                Intent intent_share = new Intent(context, ActionShareActivity.class);
                context.startActivity(intent_share);
                break;
            case 3:
                Intent intent_one = new Intent(context, PostOneByOneActivity.class);
                context.startActivity(intent_one);
                break;
        }
    }
}
