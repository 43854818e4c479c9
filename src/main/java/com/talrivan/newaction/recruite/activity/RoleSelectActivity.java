/*
 * Shows a grid of one drama's roles and returns the tapped one to the caller. onCreate reads the
 * drama id, the role taken by the other side and an optional title from the intent, wires the
 * grid, then calls loadRoles. loadRoles fetches the roles, drops the taken one and refills the
 * adapter. The static overload takes its activity and adapter as arguments, so it can fill any
 * activity's grid, not only this one's.
 */
package com.talrivan.newaction.recruite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.recruite.RecruitPostConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

/**
 * 为招募选择一个角色，另一方已选的角色不列出；选中的角色以"key_choose_role"返回
 */
public class RoleSelectActivity extends BaseActivity {

    private int dramaId;
    private int takenRoleId;
    private ActorChooseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);

        dramaId = getIntent().getIntExtra("param_drama_id", 0);
        // When the extra is absent takenRoleId is 0, so only a role whose id is 0 would be left
        // out.
        takenRoleId = getIntent().getIntExtra(RecruitPostConstant.PARAM_CURRENT_OPP_ROLE_ID, 0);
        String dramaName = getIntent().getStringExtra("param_drama_name");
        initTitlebar(dramaName == null ? getString(R.string.choose_your_actor) : dramaName);

        GridView gridRoles = (GridView) findViewById(R.id.grid_roles);
        adapter = new ActorChooseAdapter(this, R.layout.actor_choose_item);
        gridRoles.setAdapter(adapter);
        gridRoles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item is cast to Serializable so it can travel in the result intent; the
                // caller has to read it back as a Serializable extra.
                intent.putExtra("key_choose_role", (Serializable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadRoles();
    }

    private void loadRoles() {
        loadRoles(this, dramaId, takenRoleId, adapter);
    }

    /** Fills the adapter with the drama's roles, leaving out the one already taken. */
    public static void loadRoles(final BaseActivity activity, int dramaId, final int takenRoleId, final ActorChooseAdapter adapter) {
        ActionApi.getAllactionRoles(dramaId, new ActionRequestCallback() {
            @Override
            public void onStart() {
                // Progress is shown here and hidden in onFinish; onSuccess and onFailure do
                // nothing, so the grid only changes in onCallBackArray.
                activity.showProgress();
            }

            @Override
            public void onFinish() {
                activity.hideProgress();
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onCallBackArray(JSONArray array) {
                List<ActorModel> roles = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is parsed in its own try, so one bad element is logged and
                    // skipped while the rest are still listed.
                    try {
                        ActorModel model = new ActorModel();
                        model.initWithJsonObject(array.getJSONObject(i));
                        if (model.getId() != takenRoleId) {
                            roles.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing before adding makes a repeated load replace the grid instead of
                // appending to it, and it happens only after the whole array is read.
                adapter.clear();
                adapter.addItemList(roles);
            }
        });
    }
}
