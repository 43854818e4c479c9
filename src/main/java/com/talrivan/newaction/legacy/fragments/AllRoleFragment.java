/*
 * Lists every role of one drama and lets an admin delete a role with a long press. requestData
 * asks ActionApi for the roles of actionId, and the response comes back through mHandler to
 * loadDataFromJsonObjectOrJsonArray. That method turns a JSON array into ActorModel rows for
 * ActorChooseAdapter. A deleted role leaves the list only after the server reports success.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 剧本下的全部角色
 */
public class AllRoleFragment extends BaseSwipeRefreshFragment<ActorModel> {

    /**
     * Set by whoever creates the fragment, before the first refresh; requestData sends it as it
     * is, so a field never set requests drama 0.
     */
    public int actionId;

    @Override
    protected void requestData() {
        ActionApi.loadAllRoles(actionId, 0, mHandler);
    }

    @Override
    protected List<ActorModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        // Any other response, including a JSON object or null, gives an empty list instead of an
        // error.
        if (object instanceof JSONArray) {
            return parseList((JSONArray) object, ActorModel.class);
        }
        return new ArrayList<>();
    }

    @Override
    public CommonAdapter<ActorModel> getAdapter() {
        return new ActorChooseAdapter(getActivity(), R.layout.actor_choose_item);
    }

    @Override
    public void onItemClick(int position, ActorModel item) {

    }

    /**
     * 管理员长按删除角色
     */
    @Override
    protected void onItemLongClick(int position, final ActorModel item) {
        // Non-admins, and hosts that are not a BaseActivity, get no dialog at all; the cast to
        // BaseActivity inside the click callback relies on this check.
        if (!ActionCache.getInstance().isAdmin() || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        new ActionChooseDialog(getActivity())
                .setTitle(R.string.operate)
                .addItem(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionApi.deleteRole(item.getId(), new SingleModelCallback((BaseActivity) getActivity()) {
                            @Override
                            public void onSuccess() {
                                ToastUtils.makeToast(R.string.delete_success);
                                // Runs only on success, so a failed request leaves the row in
                                // place.
                                mAdapter.removeItem(item);
                            }
                        });
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {

    }
}
