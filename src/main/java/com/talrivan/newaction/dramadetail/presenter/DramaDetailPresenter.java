/*
 * Both queries use ActionApi.getActionplays and share one callback factory, so each result is
 * parsed as a JSON list of StoryBaseModel and handed to the listener the same way.
 */
package com.talrivan.newaction.dramadetail.presenter;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasePresenter;
import com.talrivan.newaction.legacy.models.StoryBaseModel;

import java.util.List;

/**
 * 剧本详情：拉取剧本下的剧情列表
 */
public class DramaDetailPresenter extends BasePresenter {

    public DramaDetailPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * 剧本下的全部剧情
     */
    public void getStoryListByPlayId(int actionId, OnStoryListListener listener) {
        ActionApi.getActionplays(actionId, createCallback(listener));
    }

    /**
     * 剧本下指定角色组合的剧情；角色 id 为 -1 时不按该角色筛选
     */
    public void getStoryListByPlayAndId(int actionId, int role1, int role2, OnStoryListListener listener) {
        ActionApi.getActionplays(actionId, role1, role2, createCallback(listener));
    }

    /**
     * Each request gets a fresh callback bound to the activity; the anonymous TypeToken subclass
     * keeps List<StoryBaseModel> available at run time for parsing.
     */
    private ModelCallback<StoryBaseModel> createCallback(final OnStoryListListener listener) {
        return new ModelCallback<StoryBaseModel>(mActivity, new TypeToken<List<StoryBaseModel>>() {
        }.getType()) {
            @Override
            public void onResponse(List<StoryBaseModel> modelList) {
                // A null listener or a null list is dropped silently, so the caller then gets no
                // callback.
                if (listener != null && modelList != null) {
                    listener.onSuccess(modelList);
                }
            }
        };
    }

    public interface OnStoryListListener {
        void onSuccess(List<StoryBaseModel> storyBaseModels);
    }
}
