/*
 * Shows a paged list of moments on the swipe-refresh base: either every user's moments or those of
 * a single user. requestData picks the endpoint from userId and passes mHandler for the reply. The
 * reply's JSON array is turned into MomentDetailsModel items by loadDataFromJsonObjectOrJsonArray.
 * getAdapter creates the voice-playback callback that the adapter uses, and onDestroy releases
 * that same callback.
 */
package com.talrivan.newaction.userstory.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.adapter.MainMomentItemAdapter;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallBackImpl;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallback;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 功能: 动态列表
 */
public class MomentListFragment extends BaseSwipeRefreshFragment<MomentDetailsModel> {
    /**
     * 标志是个人页面的动态,还是全部列表动态
     */
    public int userId;
    /**
     * 个人主页动态的加载条数
     */
    public int loadCount;
    /**
     * Created in getAdapter and released in onDestroy, so it stays null until the adapter has been
     * built.
     */
    private PlayVoiceCallback playVoiceCallback;

    @Override
    protected List<MomentDetailsModel> loadDataFromJsonObjectOrJsonArray(Object obj) {
        // The reply must be a JSONArray; any other type makes this cast throw ClassCastException.
        JSONArray jsonArray = (JSONArray) obj;
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(), new TypeToken<List<MomentDetailsModel>>() {
        }.getType());
    }

    @Override
    public CommonAdapter<MomentDetailsModel> getAdapter() {
        playVoiceCallback = new PlayVoiceCallBackImpl(getActivity());
        return new MainMomentItemAdapter(getActivity(), R.layout.layout_moment_details_top, playVoiceCallback, true);
    }

    @Override
    protected void requestData() {
        // A userId above zero fetches that user's moments, with loadCount as the number of items
        // per request. Zero or a negative value fetches the full moment list by page only.
        if (userId > 0) {
            ActionApi.getUserMomentList(userId, mCurrentPage, loadCount, mHandler);
        } else {
            ActionApi.getMomentList(mCurrentPage, mHandler);

        }
    }

    @Override
    public void onItemClick(int position, MomentDetailsModel model) {
        Intent intent = new Intent(getActivity(), MomentDetailsActivity.class);
        intent.putExtra("momentId", model.getMomentModel().getMomentId());
        // The detail screen is started from the host activity with request code 1017, so its
        // result goes to the activity rather than to this fragment.
        Objects.requireNonNull(getActivity()).startActivityForResult(intent, 1017);

    }

    /**
     * 获取最大数据长度
     */
    @Override
    protected int getMaxDataSize() {
        return 10;
    }

    @Override
    protected void setupListView() {
        needFootView = true;
        super.setupListView();
        // A loadCount of 1 means a one-item list, so the scrollbar is hidden.
        if (loadCount == 1) {
            mListView.setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playVoiceCallback.onDestroy();
    }

    public void refresh() {
        // Returns to the first page before requesting, so the list reloads from the start instead
        // of loading the next page.
        mCurrentPage = 1;
        requestData();
    }
}
