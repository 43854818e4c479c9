/*
 * Lists the stories of one drama; a tap starts from a story, and an admin's long press can switch
 * its recommendation or delete it. requestData fetches the stories by actionId, and the JSON array
 * that comes back through mHandler is parsed with Gson into StoryBaseModel. transformToUIModels
 * then turns these into StoryUIModel rows for StoryListAdapter. The four public fields are set by
 * whoever creates the fragment and are handed on a tap to OnStoryListItemClickListener.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.StoryListAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 剧本下的全部剧情；剧情里的角色名和头像取自actorModels
 */
public class AllStoryFragment extends BaseSwipeRefreshFragment<StoryUIModel> {

    public int actionId;
    public String actionName;
    public String bg_icon;
    public String desc;

    @Override
    protected void requestData() {
        ActionApi.getActionplays(actionId, mHandler);
    }

    @Override
    protected List<StoryUIModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        if (!(object instanceof JSONArray)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the List<StoryBaseModel> element type at runtime;
        // with a plain List class Gson would build generic maps instead of StoryBaseModel objects.
        List<StoryBaseModel> stories = new Gson().fromJson(object.toString(), new TypeToken<List<StoryBaseModel>>() {
        }.getType());
        // Makes sure transformToUIModels always gets a non-null actorModels, even when no roles
        // were ever set.
        if (actorModels == null) {
            actorModels = new ArrayList<>();
        }
        return transformToUIModels(stories);
    }

    @Override
    public CommonAdapter<StoryUIModel> getAdapter() {
        return new StoryListAdapter(getActivity(), R.layout.story_list_item);
    }

    @Override
    public void onItemClick(int position, StoryUIModel model) {
        // A new listener is made for each tap; it keeps actionId, bg_icon and desc, and drops
        // actionName.
        new OnStoryListItemClickListener(getContext(), actionId, actionName, bg_icon, desc).onItemClick(model);
    }

    /**
     * 管理员长按推荐或删除剧情
     */
    @Override
    protected void onItemLongClick(int position, final StoryUIModel model) {
        if (!ActionCache.getInstance().isAdmin() || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        // The current flag is flipped: a story at 1 is offered 0, and any other value is offered
        // 1. The first item's label and the value sent therefore always match.
        final int recommend = model.getIsrecommend() == 1 ? 0 : 1;
        new ActionChooseDialog(activity)
                .setTitle(R.string.operate)
                .addItem(recommend == 1 ? R.string.recommend : R.string.cancel_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionApi.setStoryToHot(model.getActionplayid(), recommend, new SingleModelCallback(activity) {
                            @Override
                            public void onSuccess() {
                                ToastUtils.makeToast(R.string.set_success);
                                // The local model is updated only on success, so the next long
                                // press offers the opposite action.
                                model.setIsrecommend(recommend);
                            }
                        });
                    }
                })
                .addItem(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionApi.deleteStory(model.getActionplayid(), new SingleModelCallback(activity) {
                            @Override
                            public void onSuccess() {
                                ToastUtils.makeToast(R.string.delete_success);
                                // Removed only after the server confirms the delete.
                                mAdapter.removeItem(model);
                            }
                        });
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {

    }
}
