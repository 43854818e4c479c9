/*
 * A full-width search dialog pinned to the top of the screen that, as the user types, fetches
 * either story or role matches from ActionApi and shows them in a drop-down list under the search
 * box. SearchView reports each text change through onRefreshAutoComplete, and getAutoCompleteData
 * routes it by searchType to getStoryList or searchRoleList, whose callbacks refill the matching
 * adapter and toggle the view's result state. Picking a story either notifies an installed
 * OnSearchItemClickListener or opens the details screen. Picking a role returns it as the host
 * activity's result. setSearchType has to run after the views exist, because it rewires
 * SearchView's adapters.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.SearchAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.selfact.vo.RSSearchRoleListVo;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class SearchNewDialog extends ActionBaseDialog implements SearchView.SearchViewListener, SearchRoleListAdapter.OnRoleListAdapterListener {
    private SearchAdapter autoCompleteAdapter;
    private SearchRoleListAdapter roleListAdapter;
    private SearchView searchView;
    private OnSearchItemClickListener onSearchItemClickListener;
    /**
     * Device id, filled on the first onSendMsg and reused after that.
     */
    private String divid;
    /**
     * User profile from ActionUserInfoDb, also loaded on the first onSendMsg.
     */
    private MineModel mineModel;

    /**
     * Story search value; any other searchType takes the role-search path in getAutoCompleteData.
     */
    public static int TYPE_STORY = 1;

    private int searchType;
    private int userId;

    public SearchNewDialog(Context context, int searchType) {
        super(context);
        this.searchType = searchType;
        // Clearing these flags lets the dialog window take focus and talk to the input method, so
        // the edit text can get the keyboard; SOFT_INPUT_STATE_VISIBLE opens the keyboard when the
        // dialog appears.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    protected int setContentView() {
        return R.layout.dialog_search;
    }


    @Override
    protected void initViews(Window window) {
        window.setWindowAnimations(R.style.no_animate);
        // The story adapter is attached by default; setSearchType(2) swaps it for the role adapter
        // afterwards.
        autoCompleteAdapter = new SearchAdapter(context, R.layout.item_search_result);
        searchView = window.findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        ActionUtils.showKeyBoard(context, searchView.getEditText());
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    /**
     * Only TYPE_STORY (1) fetches stories; every other value, for example 0 or 2, sends a role
     * search.
     */
    private void getAutoCompleteData(String result) {
        if (searchType == TYPE_STORY) {
            getStoryList(result);
        } else {
            searchRoleList(result);
        }
    }

    private void searchRoleList(String roleName) {
        // The request is sent only when the dialog's context is a BaseActivity, which
        // ModelCallback needs; otherwise typing produces no role results.
        if (context instanceof BaseActivity) {
            ModelCallback<RSSearchRoleListVo> callback = new ModelCallback<RSSearchRoleListVo>((BaseActivity) context, new TypeToken<RSSearchRoleListVo>() {
            }.getType()) {
                @Override
                public void onResponse(RSSearchRoleListVo response) {
                    // A null response or a missing roleList leaves the current list untouched
                    // instead of clearing it.
                    if (null != response && null != response.roleList) {
                        refreshRoleListAdapter(response.roleList);
                    }
                }

                @Override
                public void onStart() {

                }
            };
            ActionApi.roleSearch(roleName, callback);
        }
    }

    private void refreshRoleListAdapter(List<SelfActChooseRoleVo> actionChooseModels) {
        // roleListAdapter is created only in setSearchType(2), so role results that arrive without
        // that call are dropped.
        if (roleListAdapter != null) {
            roleListAdapter.clear();
            roleListAdapter.addItemList(actionChooseModels);
            // The count is read back from the adapter after the refill, so an empty response
            // switches SearchView to its no-result state.
            if (roleListAdapter.getData().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }

    /**
     * Replaces the story list with the latest results rather than appending to it, so each
     * keystroke shows only its own matches.
     */
    private void refreshAdapter(List<ActionChooseModel> actionChooseModels) {
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.clear();
            autoCompleteAdapter.addItemList(actionChooseModels);
            if (autoCompleteAdapter.getData().size() == 0) {
                searchView.noResult();
            } else {
                searchView.haveResult();
            }
        }
    }

    private void startActorChooseActivity(ActionChooseModel item) {
        Intent intent = new Intent(context, DramasDetailsActivity.class);
        intent.putExtra("actionId", item.getId());
        context.startActivity(intent);
    }

    @Override
    public void onRefreshAutoComplete(String result) {
        getAutoCompleteData(result);
    }

    @Override
    public void onSearch(String result) {

    }

    @Override
    public void onItemClick(ActionChooseModel item) {
        if (onSearchItemClickListener != null) {
            // The dialog is dismissed before the listener runs, so a listener that opens a new
            // screen does not leave the search dialog on top.
            this.dissMiss();
            onSearchItemClickListener.onItemClick(item);
        } else {
            startActorChooseActivity(item);
        }
    }

    @Override
    public void onClose() {
        this.dissMiss();
    }

    @Override
    public void onSendMsg(String content) {
        // The device id and profile are looked up only once per dialog; the toast is shown whether
        // or not anything was sent.
        if (divid == null)
            divid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (mineModel == null)
            mineModel = ActionUserInfoDb.getInstance().getMineModel();
        ActionApplication.getInstance().showToast(context.getString(R.string.send_feedback_ok));
    }


    private void getStoryList(String result) {
        // A new list is built for each query, so a late response from an earlier query does not
        // mix with a newer one.
        List<ActionChooseModel> names = new ArrayList<>();
        ActionApi.actionSearch(result, new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorEvent) {
            }

            @Override
            public void onCallBackArray(JSONArray array) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = array.getJSONObject(i);
                        ActionChooseModel model = new ActionChooseModel();
                        model.initWithJsonObject(jsonObject);
                        names.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs even when the array is empty, which clears the list and shows the
                // no-result state.
                refreshAdapter(names);
            }
        });
    }

    @Override
    protected float setDialogDimAmount() {
        return 0.5f;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.TOP;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dlg.setOnDismissListener(onDismissListener);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.onSearchItemClickListener = onSearchItemClickListener;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // type 2 searches roles instead of stories
        if (searchType == 2) {
            searchView.setSearchType(searchType);
            roleListAdapter = new SearchRoleListAdapter(context, R.layout.item_role_search);
            roleListAdapter.setListener(this);
            searchView.setAutoCompleteAdapter(null);
            searchView.setAutoCompleteAdapterForRole(roleListAdapter);
        } else {
            searchView.setSearchType(searchType);
        }
    }

    @Override
    public void onRoleChosen(SelfActChooseRoleVo roleVo) {
        // The chosen role goes back to the host activity as the "result" extra with RESULT_OK, and
        // that activity then finishes; a context that is not an Activity just closes the dialog.
        this.dissMiss();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("result", roleVo);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public interface OnSearchItemClickListener {
        void onItemClick(ActionChooseModel item);
    }
}
