/*
 * Screen where the user picks a role for a self act and hands it back to the screen that opened
 * it. onCreate builds the view, registers this activity as its listener and starts loading
 * categories and recent roles. The view then reports category switches and role picks back through
 * the listener methods. Category id -99999 loads recent roles, -99998 loads hot roles, and any
 * other id loads that category's roles. A picked role is returned with RESULT_OK and the activity
 * finishes.
 */
package com.talrivan.newaction.selfact.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.vo.RSRoleListVo;
import com.talrivan.newaction.selfact.vo.RSRoleVo;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

public class SelfActChooseRoleActivity extends BaseActivity implements SelfActChooseRoleView.OnSelfActChooseListener {

    /**
     * Set in onCreate before any request starts; the role callbacks still check it for null before
     * updating.
     */
    private SelfActChooseRoleView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_act_role_choose);

        initTitlebar(R.string.act_role);

        view = new SelfActChooseRoleView(this);
        view.setListener(this);

        loadData();

    }

    public void loadData(){
        loadRecentRoles();
        ActionApi.getCatagoriesnor(new ActionRequestCallback(){

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {
            }

            // Each element is parsed into a CateGoryModel. An element that throws while parsing is
            // logged and still added, with whatever fields were set before the error. The view is
            // updated inside the loop, so it gets the growing list after every item. An empty
            // array never updates it.
            @Override
            public void onCallBackArray(JSONArray jsonArray) {
                List<CateGoryModel> categories = new ArrayList<CateGoryModel>();
                for (int i=0;i<jsonArray.length();i++){
                    CateGoryModel drama = new CateGoryModel();
                    try {
                        drama.initWithJsonObject(jsonArray.getJSONObject(i));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    categories.add(drama);

                    view.updateCategoryList(categories);
                }
            }
        });

        loadRecentRoles();
    }

    @Override
    public void onCategoryChanged(CateGoryModel category) {
        if (category.getCatagoryid() == -99999){
            loadRecentRoles();
        }else if (category.getCatagoryid() == -99998){
            loadHotActRoles();
        }else {
            // Category roles are shown through updateHotRoleList, the same list the hot roles use.
            loadActionRoles(category.getCatagoryid());
        }
    }

    @Override
    public void onRoleChecked(SelfActChooseRoleVo roleModel) {
        roleModel.getRole_id();

        // The role travels as the serializable "result" extra, which SelfActPostActivity reads
        // back with getSerializableExtra.
        Intent intent = new Intent();
        intent.putExtra("result", roleModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadActionRoles(int category_id){
        // The TypeToken gives ModelCallback the generic type, so the response is parsed into an
        // RSRoleListVo.
        ActionApi.loadActionRoles(category_id, new ModelCallback<RSRoleListVo>(SelfActChooseRoleActivity.this, new TypeToken<RSRoleListVo>(){}.getType()) {

            @Override
            public void onResponse(RSRoleListVo modelList) {
                if (view != null && modelList != null && modelList.getActionRoleList() != null) {
                    view.updateHotRoleList(modelList.getActionRoleList());
                }
            }
        });
    }

    /**
     * Puts a synthetic entry first: the name "我" (me), role id -9999999 and the current user's
     * avatar. SelfActPostActivity checks that id to skip caching. The list reaches the view only
     * when the response has a non-null recent-role list; otherwise the self entry is not shown
     * either.
     */
    private void loadRecentRoles(){
        ActionApi.loadRecentRoles(new ModelCallback<RSRoleVo>(SelfActChooseRoleActivity.this, new TypeToken<RSRoleVo>(){}.getType()) {

            @Override
            public void onResponse(RSRoleVo modelList) {
                List<SelfActChooseRoleVo> datas = new ArrayList<>();

                SelfActChooseRoleVo vo = new SelfActChooseRoleVo();
                vo.setRole_name("我");
                vo.setRole_id(-9999999);
                vo.setRole_avatar(ActionUserInfoDb.getInstance().getMineModel().getAvatar());

                datas.add(vo);

                if (view != null && modelList != null && modelList.getLastFeedRoleList() != null) {
                    datas.addAll(modelList.getLastFeedRoleList());
                    view.updateRecentRoleList(datas);
                }
            }
        });
    }

    private void loadHotActRoles(){
        ActionApi.loadHotActRoles(new ModelCallback<RSRoleVo>(SelfActChooseRoleActivity.this, new TypeToken<RSRoleVo>(){}.getType()) {

            @Override
            public void onResponse(RSRoleVo modelList) {
                if (view != null && modelList != null && modelList.getHotRoleList() != null) {
                    view.updateHotRoleList(modelList.getHotRoleList());
                }
            }
        });
    }
}
