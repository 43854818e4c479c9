/*
 * Shows one paged, pull-to-refresh list of ActionMateModel, and pageType picks the endpoint. The
 * parent sets pageType before the fragment is attached, and it is restored from saved state after
 * recreation. requestData fetches the page for mCurrentPage into mHandler, and
 * loadDataFromJsonObjectOrJsonArray parses a JSONArray into models with Gson. Rows are bound by
 * ActionMateListAdapter, which gets the same pageType and calls back into agree, reject,
 * updateMateInfo and exitAcMate. Each successful action shows a toast and calls requestData again,
 * failures are silent, and the list also reloads on every onResume.
 */
package com.talrivan.newaction.actionmate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.actionmate.ActionMateInviteActivity;
import com.talrivan.newaction.actionmate.adapter.ActionMateListAdapter;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * Aciion-Mate 列表
 */

public class ActionMateFragment extends BaseSwipeRefreshFragment<ActionMateModel> {
    /**
     * Must be one of the MatePageType.type values. It is public so the parent can assign it right
     * after construction, and it defaults to 0, which is 全部.
     */
    public int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // This is restored before super.onCreate, so that call already sees the saved type.
            // Using pageType as the getInt default keeps the assigned value when the key is
            // absent.
            pageType = savedInstanceState.getInt("pageType", pageType);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageType", pageType);
    }


    @Override
    protected List<ActionMateModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // The cast assumes the payload is an array; a JSONObject here would throw
        // ClassCastException.
        JSONArray arr = (JSONArray)data;
        Gson gson = new Gson();
        List<ActionMateModel> list = gson.fromJson(arr.toString(),new TypeToken<List<ActionMateModel>>(){}.getType());
        return list;
    }

    @Override
    public void onItemClick(int position, ActionMateModel model) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public CommonAdapter<ActionMateModel> getAdapter() {
        // The adapter gets the same pageType and this fragment as the target for its row actions.
        return new ActionMateListAdapter(getContext(), pageType, this, R.layout.item_action_mate_list);
    }

    @Override
    protected void requestData() {
        // Any pageType outside 0 to 3, for example 4, sends no request at all.
        if (pageType == MatePageType.全部.type) {
            ActionApi.getActionMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.邀请我的.type) {
            ActionApi.getActionInviteMeMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.我邀请的.type) {
            ActionApi.getActionMeInviteMateList(mCurrentPage, mHandler);
        } else if (pageType == MatePageType.我的Mate.type) {
            ActionApi.getActionMeyMate(mCurrentPage, mHandler);
        }
    }

    @Override
    protected int getMaxDataSize() {
        return 10;
    }

    /**
     * 页面类型
     */
    public enum MatePageType {
        全部(0),
        邀请我的(1),
        我邀请的(2),
        我的Mate(3),
        可用信物(4);
        public int type;

        MatePageType(int type) {
            this.type = type;
        }
    }


    @Override
    protected void setupListView() {
        // The flag is set before super.setupListView so the base setup sees it.
        needFootView = true;
        super.setupListView();
    }

    /**
     * 拒绝添加
     *
     * @param id
     */
    public void reject(int id) {
        ActionApi.rejectMate(id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("已拒绝");
                // Reloading refreshes the current page, so the rejected row's status or button
                // updates.
                requestData();
            }

            @Override
            public void onFailure(int errorEvent) {

            }
        });
    }

    /**
     * 同意添加
     *
     * @param id
     */
    public void agree(int id) {
        ActionApi.agreeMate(id,
                new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast("你们已成为AC-Mate");
                        requestData();
                    }

                    @Override
                    public void onFailure(int errorEvent) {

                    }
                });
    }

    /**
     * 更改AC-Mate信息
     * @param id
     */
    public void updateMateInfo(int id) {
        // Reuses the invite screen for editing and passes the mate id as the "id" extra.
        Intent intent = new Intent(getContext(), ActionMateInviteActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * 解除AC-Mate
     * @param id
     */
    public void exitAcMate(int id) {
        ActionApi.exitAcMate(id, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("AC-Mate解除成功，具体惩罚金额请前往收支记录查看");
                // The toast points the user to the income and expense records for the penalty
                // amount.
                requestData();
            }

            @Override
            public void onFailure(int errorEvent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page becomes visible again, for example on returning from
        // ActionMateInviteActivity after editing.
        requestData();
    }
}
