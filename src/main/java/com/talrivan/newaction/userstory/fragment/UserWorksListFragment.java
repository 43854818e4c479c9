/*
 * Shows a paged list of user works fetched by ActionApi.getUserWorksList, using the tabType,
 * categoryId and actionId set by the fragment's creator. tabType survives recreation through the
 * saved-state bundle. When the host is DramasDetailsActivity, several hooks add padding headers
 * and footers, sync scrolling with the host, turn off swipe refresh and hide the empty text. Taps
 * and admin long-press actions are routed by feed_type: 2 goes to the self-act/feed APIs and other
 * types go to the story APIs.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONArray;

import tech.selretra.action.R;

public class UserWorksListFragment extends BaseSwipeRefreshFragment<UserWorksVo> {

    /**
     * Casts data to JSONArray, so any other type throws ClassCastException, and Gson then maps it
     * to a list. Inside the details screen, a result of two items or fewer gets a padding footer,
     * added only while the footer count is not 2. With one footer present, the first short page
     * adds one, making two, and later short pages add none.
     */
    protected List<UserWorksVo> loadDataFromJsonObjectOrJsonArray(Object data) {
        JSONArray jsonArray = (JSONArray) data;
        List<UserWorksVo> datas = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<UserWorksVo>>() {
        }.getType());
        if (datas != null && datas.size() <= 2 && getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
            if (mListView.getFooterViewsCount() != 2) {
                mListView.addFooterView(view);
            }
        }
        return datas;
    }

    /**
     * Outside DramasDetailsActivity nothing is added and super.addHeaderView is skipped. Inside
     * it, the host is cast to ObservableScrollViewCallbacks, so the host must implement that
     * interface or a ClassCastException follows.
     */
    @Override
    protected void addHeaderView() {
        if (getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null, false);
            mListView.addHeaderView(view);
            mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
            super.addHeaderView();
        }
    }

    /**
     * Keeps the list aligned with the host's scroll offset. While row 0 is the first visible row,
     * its top is placed at -scrollY; for example, scrollY 120 puts it 120 pixels above the list
     * top. Once row 0 has scrolled off, a scrollY below the float_height dimension snaps back to
     * row 0, and larger values leave the list alone.
     */
    public void setScrollY(int scrollY) {
        if (getActivity() instanceof DramasDetailsActivity) {
            int mFlexibleSpaceImageHeight = (int) getResources().getDimension(R.dimen.float_height);
            if (mListView.getFirstVisiblePosition() == 0) {//如果滚动到顶部
                mListView.setSelectionFromTop(0, -scrollY);
            } else if (scrollY < mFlexibleSpaceImageHeight) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * Sent as-is to ActionApi.getUserWorksList. The parent pager uses 关注作品 and 管理作品.
     */
    public enum TabType {
        关注作品,
        管理作品,
        我的作品,
        分类作品,
        剧本下的作品
    }

    public TabType tabType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate runs. When nothing was saved, the value the creator
        // assigned stays in place.
        if (savedInstanceState != null) {
            tabType = (TabType) savedInstanceState.getSerializable("tabType");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tabType", tabType);
    }

    public int categoryId;//分类id

    public int actionId;

    @Override
    public CommonAdapter<UserWorksVo> getAdapter() {
        return new UserWorksListAdapter(getContext(), R.layout.item_user_works);
    }


    /**
     * Holds the header added by addEmptyFooterForMine, so that removeEmptyHeader can remove that
     * same view instance.
     */
    private View emptyview;

    @Override
    protected void requestData() {
        // Inside the details screen, currentCategory is forced to 0 before every request. The page
        // number comes from mCurrentPage, which the delete callbacks reset to 1.
        if (getActivity() instanceof DramasDetailsActivity) {
            currentCategory = 0;
        }

        ActionApi.getUserWorksList(mCurrentPage, tabType, categoryId, actionId, mHandler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, UserWorksVo data) {
        // feed_type 2 opens SelfActDetailActivity with only the feed id. Every other type builds a
        // story VO in which the member is both author and player1.
        if (data.feed_type == 2) {
            Intent intent = new Intent(getContext(), SelfActDetailActivity.class);
            intent.putExtra("param_feed_id", data.id);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getContext(), UserStoryDetailActivity.class);
        UserStoryDataVo vo = new UserStoryDataVo();
        vo.author_id = data.member_id;
        vo.author_name = data.member_name;
        vo.id = data.id;
        vo.player1_id = data.member_id;
        vo.player1_avatar = data.member_avatar;

        intent.putExtra("params_story_vo", vo);
        startActivity(intent);
    }

    /**
     * Only users whose getNewAdmin() is 1 get the dialog. Its first entry offers cancel-recommend
     * when is_recommend is already 1, and recommend otherwise.
     */
    @Override
    protected void onItemLongClick(int position, UserWorksVo data) {
        //管理员身份才显示删除功能
        if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            ActionChooseDialog dialog = new ActionChooseDialog(getContext())
                    .setTitle(R.string.operate);
            if (data.is_recommend == 1)
                dialog.addItem(R.string.cancel_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recommendFeed(data, false);
                    }
                }, false);
            else
                dialog.addItem(R.string.recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recommendFeed(data, true);
                    }
                }, false);
            dialog.addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same feed_type split as item clicks: 2 is deleted through
                    // deleteFeed, other types through deleteUserStory.
                    if (data.feed_type == 2) {
                        deleteThisUserWork(data);
                        return;
                    }
                    deleteThisStory(data);
                }
            }, true);
        }
    }

    private void recommendFeed(UserWorksVo data, boolean is_recommend) {
        // On the self-act path the is_recommend argument is not passed to the API. The local flag
        // is flipped only in onSuccess, based on data.isRecommend().
        if (data.feed_type == 2) {
            ActionApi.recommendThisSelfAct(data, new ActionRequestCallback() {
                @Override
                public void onStart() {
                    showProgress("");
                }

                @Override
                public void onSuccess() {
                    data.is_recommend = data.isRecommend() ? 0 : 1;
                    Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    hideProgress();
                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
            return;
        }
        // The story path sets the local flag before the request is sent, so a failed request
        // leaves the row showing the requested state.
        data.is_recommend = is_recommend?1:0;
        UserStoryDataVo vo = new UserStoryDataVo();
        vo.id = data.id;
        ActionApi.recommendThisStory(vo, is_recommend, new ActionRequestCallback() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess() {
                Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    private void deleteThisStory(UserWorksVo data) {
        // On success the list restarts at page 1 and reloads. onFailure does nothing, so a failed
        // delete leaves the list as it was; deleteThisUserWork below follows the same flow through
        // deleteFeed.
        ActionApi.deleteUserStory(data.id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                //刷新列表
                mCurrentPage = 1;
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                requestData();
            }

            @Override
            public void onFailure(int errorCode) {

            }
        });
    }

    private void deleteThisUserWork(UserWorksVo data) {
        ActionApi.deleteFeed(data.id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                //刷新列表
                mCurrentPage = 1;
                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                requestData();
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected void setupListView() {
        // needFootView is set true in both branches, and all settings are applied before
        // super.setupListView. The details screen also turns off overscroll and pull-to-refresh
        // and paints the list white.
        if (getActivity() instanceof DramasDetailsActivity) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            needFootView = true;
            swipeRefreshLayout.setEnabled(false);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            needFootView = true;
        }
        super.setupListView();
    }

    @Override
    protected boolean setTextVisible() {
        return !(getActivity() instanceof DramasDetailsActivity);
    }

    @Override
    protected String getEmptyTip() {
        return "暂无数据";
    }

    @Override
    protected void addEmptyFooterForMine() {
        // Adds a header despite the method's name, and only when exactly one header exists, which
        // is the one from addHeaderView. That raises the count to 2, the value removeEmptyHeader
        // checks for.
        if (getActivity() instanceof DramasDetailsActivity) {
            emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer_story, null);
            if (mListView.getHeaderViewsCount() == 1) {
                mListView.addHeaderView(emptyview);
            }
        }
    }

    @Override
    protected void removeEmptyHeader() {
        // Removes emptyview only when the header count is 2, so a repeated call, or a list without
        // that extra header, does nothing.
        if (getActivity() instanceof DramasDetailsActivity) {
            if (mListView.getHeaderViewsCount() == 2)
                mListView.removeHeaderView(emptyview);
        }
    }

}
