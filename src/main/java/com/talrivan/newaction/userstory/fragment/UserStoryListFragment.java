/*
 * Shows paged user stories for one TabType on the swipe-refresh base, with extra layout rules when
 * the host is DramasDetailsActivity. requestData sends mCurrentPage, actionId and tabType with
 * mHandler. The reply is a JSON object that Gson turns into RSUserStoryDataVo, and its data list
 * becomes the rows. In DramasDetailsActivity the list gets a spacer header, passes its scrolling
 * to the activity, turns off pull-to-refresh and manages placeholder views. Long-pressing a row
 * opens delete or admin actions, and deleting the last row or getting an OK result back from the
 * detail screen requests the list again.
 */
package com.talrivan.newaction.userstory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.adapter.UserStoryListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.datavo.rs.RSUserStoryDataVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 必须设置两个
 * 1、父activity，需要实现ObservableScrollViewCallbacks
 * 2、设置tabtype、
 */
public class UserStoryListFragment extends BaseSwipeRefreshFragment<UserStoryDataVo> {
    /**
     * Matched in onActivityResult to reload after the story detail screen returns.
     */
    private static final int REQUEST_CODE_STORY_DETAIL = 18;
    /**
     * Must be set before getAdapter first runs, because the adapter copies this value only once,
     * when it is created.
     */
    public TabType tabType;
    /**
     * Sent with every list request together with tabType.
     */
    public int actionId;
    /**
     * Keeps the placeholder added by addEmptyFooterForMine so that removeEmptyHeader can remove
     * that same view.
     */
    private View emptyview;
    private UserStoryListAdapter listAdapter;
    private ActionChooseDialog actionDialog;

    public enum TabType {
        关注作品, 推荐, 最新, 我的, 管理作品, 发现
    }

    @Override
    protected List<UserStoryDataVo> loadDataFromJsonObjectOrJsonArray(Object obj) {
        // Hides any tip view before the new page is parsed.
        if (mTipInfo != null) {
            mTipInfo.setHiden();
        }
        JSONObject jsonObject = (JSONObject) obj;
        Gson gson = new Gson();
        // Gson fills the fields by reflection; initWithJsonObject is not involved.
        RSUserStoryDataVo rsUserStoryDataVo = gson.fromJson(jsonObject.toString(), new TypeToken<RSUserStoryDataVo>() {
        }.getType());
        // Inside DramasDetailsActivity, a page of two or fewer stories gets a footer_empty spacer.
        // The spacer is added only when the list does not already have exactly two footers. This
        // local view is separate from the emptyview field.
        if (rsUserStoryDataVo.data != null && rsUserStoryDataVo.data.size() <= 2) {
            if (getActivity() instanceof DramasDetailsActivity) {
                View emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty, null);
                if (mListView.getFooterViewsCount() != 2) {
                    mListView.addFooterView(emptyview);
                }
            }
        }
        // May be null when the reply has no data field.
        return rsUserStoryDataVo.data;
    }

    @Override
    protected void addHeaderView() {
        // Outside DramasDetailsActivity nothing is added, and the base addHeaderView is not called
        // either.
        if (getActivity() instanceof DramasDetailsActivity) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_header, null, false);
            mListView.addHeaderView(view);
            //这个listview设置为可方法监听
            mListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
            // Called after the spacer is added, so the spacer sits above any header the base class
            // adds.
            super.addHeaderView();
        }
    }

    @Override
    public void setScrollY(int scrollY) {
        if (getActivity() instanceof DramasDetailsActivity) {
            // 悬浮view的高度
            int floatHeight = (int) getResources().getDimension(R.dimen.float_height);
            // When row 0 is visible, the list is offset by -scrollY to follow the activity's
            // scroll. For example, scrollY 120 puts the top row at -120. When row 0 is off screen
            // and scrollY is below the float height, the list snaps to the top.
            if (mListView.getFirstVisiblePosition() == 0) {
                // 如果是顶部，直接使布局置顶
                mListView.setSelectionFromTop(0, -scrollY);
            } else if (scrollY < floatHeight) {
                // 如果滑动的距离小于悬浮条的高度，那么将列表滚动到顶部
                mListView.setSelection(0);
            }
        }
    }

    @Override
    public CommonAdapter<UserStoryDataVo> getAdapter() {
        // The adapter is built once and reused, so later changes to tabType do not reach it.
        if (listAdapter == null) {
            listAdapter = new UserStoryListAdapter(getActivity(), R.layout.user_story_item);
            listAdapter.setType(tabType);
        }
        return listAdapter;
    }

    @Override
    protected void requestData() {
        if (getActivity() instanceof DramasDetailsActivity) {
            // Inside DramasDetailsActivity the base class's currentCategory is reset to 0 before
            // each request.
            currentCategory = 0;
        }
        ActionApi.getUserStoryList(mCurrentPage, actionId, tabType, mHandler);
    }

    @Override
    public void onItemClick(int position, UserStoryDataVo model) {
        Intent intent = new Intent(getContext(), UserStoryDetailActivity.class);
        intent.putExtra("params_story_vo", model);
        startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);
    }

    @Override
    protected void setupListView() {
        if (getActivity() instanceof DramasDetailsActivity) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            needFootView = true;
            // Pull-to-refresh is turned off inside DramasDetailsActivity; needFootView is true on
            // both branches.
            swipeRefreshLayout.setEnabled(false);
            mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
        } else {
            needFootView = true;
        }

        super.setupListView();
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
    protected String getEmptyTip() {
        // The "我的" tab has its own empty text. For other tabs getString is used only while the
        // fragment is added, with a fixed string as the fallback.
        if (tabType == TabType.我的) {
            return "还没有分享过故事，要不分享一个？";
        }
        if (isAdded()) {
            return getString(R.string.no_user_story);
        } else {
            return "这里没有故事";
        }
    }

    @Override
    protected boolean setTextVisible() {
        //DramasDetailsActivity中不显示loading的文字
        return !(getActivity() instanceof DramasDetailsActivity);
    }

    /**
     * 我的tab,长按删除故事；管理员长按进入管理操作
     */
    @Override
    protected void onItemLongClick(int position, final UserStoryDataVo data) {
        // A non-admin in the "我的" tab gets a delete-only dialog. An admin gets the admin dialog on
        // any tab. Everyone else gets nothing.
        if (tabType == TabType.我的 && ActionCache.getInstance().isAdmin() == false) {
            new ActionChooseDialog(getContext()).setTitle(R.string.operate).addItem(R.string.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteThisUserStory(data);
                }
            }, true);
        } else if (ActionCache.getInstance().isAdmin()) {
            adminUserStory(data);
        }

    }

    /**
     * 管理员操作
     */
    private void adminUserStory(final UserStoryDataVo data) {
        actionDialog = new ActionChooseDialog(getContext()).setTitle(R.string.operate);
        // Each label shows the opposite of the current state, so a recommended story offers
        // "cancel recommend".
        int recommendRes = data.isRecommend() ? R.string.cancel_recommend : R.string.recommend;
        int forbidRes = data.isForbidRecommend() ? R.string.cancel_forbid_recommend : R.string.fobid_recommend;
        // The recommend item is left out while the story is forbidden from recommendation; forbid
        // and delete are always offered.
        if (!data.isForbidRecommend()) {
            actionDialog.addItem(recommendRes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendThisStory(data);
                }
            });
        }
        actionDialog.addItem(forbidRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forbidThisStory(data);
            }
        }).addItem(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteThisUserStory(data);
            }
        }, true);
    }

    private void forbidThisStory(final UserStoryDataVo data) {
        ActionApi.forbidRecommendThisStory(data, new SingleModelCallback(null) {

            @Override
            public void onSuccess() {
                // The local flag is toggled only after the server reports success, and the toast
                // reads the new value.
                data.forbid_recommend = data.isForbidRecommend() ? 0 : 1;
                ToastUtils.makeToast(data.isForbidRecommend() ? R.string.fobid_recommend_success : R.string.cancel_fobid_recommend_success);
            }
        });
    }

    /**
     * 推荐操作
     */
    private void recommendThisStory(final UserStoryDataVo data) {
        // The flag is flipped before the call, so the second argument is the negation of the new
        // state. For example, 0 becomes 1 and false is sent. The local value stays flipped even if
        // the request does not succeed.
        data.is_recommend = data.isRecommend() ? 0 : 1;
        ActionApi.recommendThisStory(data, !data.isRecommend(), new SingleModelCallback(null) {

            @Override
            public void onSuccess() {
                ToastUtils.makeToast(data.isRecommend() ? R.string.recommend_success : R.string.cancel_recommend_success);
            }
        });
    }

    /**
     * 删除某个故事
     */
    private void deleteThisUserStory(final UserStoryDataVo data) {
        ActionDialog dialog = new ActionDialog(getContext());
        dialog.setBigTitle(R.string.delete_sure);
        dialog.setContentRes(R.string.are_u_sure_to_delete_this_user_story);
        dialog.setOkClickListener(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the user confirms; the story is deleted by its id.
                ActionApi.deleteUserStory(data.id, new SingleModelCallback(null) {
                    @Override
                    public void onSuccess() {
                        if (listAdapter != null && listAdapter instanceof UserStoryListAdapter) {
                            if (listAdapter != null && listAdapter.getData() != null) {
                                // The row is removed locally after the server reports success.
                                listAdapter.removeItem(data);
                            }
                        }
                        // 删除空了，重新请求列表
                        if (listAdapter.getData() != null && listAdapter.getData().size() == 0) {
                            // Reloads with the current mCurrentPage.
                            requestData();
                        }
                        ToastUtils.makeToast(R.string.delete_success);
                    }
                });
            }
        });
        // A null listener here leaves the cancel button with only the dialog's own behaviour.
        dialog.setCancelClickListener(R.string.cancel, null);
    }

    /**
     * 在DramasDetailsActivity中添加空白占位视图
     */
    @Override
    protected void addEmptyFooterForMine() {
        if (getActivity() instanceof DramasDetailsActivity) {
            emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.empty_footer_story, null);
            // A header count of 1 means only the spacer header is present, so the placeholder
            // becomes the second header. removeEmptyHeader undoes this only when the count is
            // exactly 2.
            if (mListView.getHeaderViewsCount() == 1) {
                mListView.addHeaderView(emptyview);
            }
        }
    }

    @Override
    protected void removeEmptyHeader() {
        if (getActivity() instanceof DramasDetailsActivity) {
            if (mListView.getHeaderViewsCount() == 2) {
                mListView.removeHeaderView(emptyview);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for this request code with RESULT_OK and a non-null intent; any
        // other result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_STORY_DETAIL && data != null) {
            requestData();
        }
    }
}
