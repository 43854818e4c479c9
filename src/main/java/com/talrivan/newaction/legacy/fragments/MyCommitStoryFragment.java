package com.talrivan.newaction.legacy.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.activities.AddStoryActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class MyCommitStoryFragment extends AllStoryFragment {

    //0表示自己创作的
    public int userId;

    @Override
    protected void requestData() {
        //获取用户投稿的剧情
        ActionApi.ugcDevotedActionplays(userId, mHandler);
    }

    @Override
    protected List<StoryUIModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        JSONArray jsonArray = (JSONArray) object;
        return parseList(jsonArray, StoryUIModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return "你还没有创建剧情";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果是自己创建的剧本，查询自己作品都需要查看未读信息
        if (userId != 0) {
            return;
        }
        if (isVisibleToUser) {
            readUnreadDrama();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void readUnreadDrama() {
        //type	是	int	信息类型1：剧本状态 2：剧情状态 3：角色状态
        ActionApi.readUnreadUgcMessage(2, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                readUnreadSuccess();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void readUnreadSuccess() {
        Context context = getContext();
        if (context instanceof MyCommitRoleAndStoryActivity) {
            ((MyCommitRoleAndStoryActivity) context).loadUnreadCount();
        }
    }

    @Override
    public void onItemClick(int position, final StoryUIModel model) {
        if (userId == 0) {
            if (model.getStatus() == 2) {
                new ActionDialog(getContext())
                        .setBigTitle(R.string.check_failed_reason)
                        .setContentRes(model.getVerifytext())
                        .setCancelClickListener(R.string.close, view -> {
                        })
                        .setOkClickListener(R.string.re_edit, view -> {
                            toEditStory(model);
                        });
            } else if (model.getStatus() == 0 || model.getStatus() == 1) {
                new ActionChooseDialog(getContext())
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setTitle(R.string.operate)
                        .addItem(R.string.re_edit, view -> {
                            toEditStory(model);
                        })
                        .addItem(R.string.close, view -> {
                        }, true);
            }

        }
    }

    private void toEditStory(StoryUIModel model) {
        Intent intent = new Intent(getContext(), AddStoryActivity.class);
        intent.putExtra("actionId", model.getActionid()).putExtra("id", model.getActionplayid()).putExtra("title", model.getTitle()).putExtra("content", model.getContent()).putExtra("tags", model.getTags()).putExtra("roleId1", model.getRole1()).putExtra("roleId2", model.getRole2());
        getContext().startActivity(intent);
    }
}
