/*
 * Lets the user answer a recruitment that leaves the partner role open. The poster's play is
 * loaded by "userplayid" into detailModel and the drama's roles go into the grid. The two loads
 * run in parallel and may finish in either order. Picking a role in the grid, or tapping it again
 * in ActorChooseLayout, updates chosenRole. updateBeginBtn enables the start button only when both
 * chosenRole and detailModel are present; the button then calls formCp with the role's id.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.recruite.activity.RoleSelectActivity;
import com.talrivan.newaction.commons.widgets.ActorChooseLayout;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.ActorModel;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 应征一个让对方自选角色的招募：左边是发起人和他的角色，右边是自己选的角色，选好后开始对戏
 */
public class ActorMeChooseActivity extends BaseActivity implements ActorChooseLayout.OnCheckUpdateListener {

    /**
     * The three extras default to 0 when absent; oppRoleId is the role the poster already holds.
     */
    private int actionId;
    private int oppRoleId;
    private int userPlayId;

    private ActionDetailModel detailModel;
    /**
     * At most one role is chosen; null means nothing is selected.
     */
    private ActorModel chosenRole;

    private ActorChooseLayout actorChooseLayout;
    private ActorChooseAdapter adapter;
    private Button btnBegin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_me_choose);
        initTitlebar(R.string.choose_your_role_first);

        actionId = getIntent().getIntExtra("actionId", 0);
        oppRoleId = getIntent().getIntExtra("oppRoleId", 0);
        userPlayId = getIntent().getIntExtra("userplayid", 0);

        actorChooseLayout = (ActorChooseLayout) findViewById(R.id.actor_choose_layout);
        GridView gridRoles = (GridView) findViewById(R.id.grid_roles);
        adapter = new ActorChooseAdapter(this, R.layout.actor_choose_item);
        gridRoles.setAdapter(adapter);
        gridRoles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseRole(adapter.getItem(position));
            }
        });
        btnBegin = (Button) findViewById(R.id.btn_begin_act);
        // Starts disabled because neither the play nor a role exists yet.
        btnBegin.setEnabled(false);
        btnBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以自己选的角色接受招募
                if (chosenRole != null && detailModel != null) {
                    formCp(detailModel, chosenRole.getId());
                }
            }
        });

        loadPlay();
        loadRoles();
    }

    private void loadPlay() {
        ActionApi.getUserPlay(userPlayId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                // The response may come back after the screen has closed, when its views should no
                // longer be touched.
                if (isFinishing()) {
                    return;
                }
                detailModel = new ActionDetailModel();
                detailModel.initWithJsonObject(obj);
                actorChooseLayout.setShow(detailModel);
                // The user may have picked a role before the play arrived, so the current choice
                // is applied again after setShow.
                actorChooseLayout.update(chosenRole, ActorMeChooseActivity.this);
                updateBeginBtn();
            }
        });
    }

    /**
     * 剧本的全部角色，发起人已占用的角色不能选
     */
    private void loadRoles() {
        // oppRoleId goes with the request so the poster's role can be excluded from the grid.
        RoleSelectActivity.loadRoles(this, actionId, oppRoleId, adapter);
    }

    private void chooseRole(ActorModel role) {
        // Selection is compared by reference, so exactly one item (the tapped one) stays checked.
        for (ActorModel model : adapter.getData()) {
            model.setChecked(model == role);
        }
        chosenRole = role;
        adapter.notifyDataSetChanged();
        actorChooseLayout.update(role, this);
        updateBeginBtn();
    }

    /**
     * 点击右边已选的角色取消选择
     */
    @Override
    public void onNoCheck(ActorModel actor) {
        // Unchecks the model itself, so the grid cell clears on the next notifyDataSetChanged.
        actor.setChecked(false);
        chosenRole = null;
        adapter.notifyDataSetChanged();
        actorChooseLayout.update(null, this);
        updateBeginBtn();
    }

    private void updateBeginBtn() {
        btnBegin.setEnabled(chosenRole != null && detailModel != null);
    }
}
