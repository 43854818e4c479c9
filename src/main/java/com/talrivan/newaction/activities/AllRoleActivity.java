/*
 * Hosts a single AllRoleFragment for the action id from the intent and offers an add-role button
 * in the title bar. The click forwards the action id, name and role list that setUpFragment stored
 * to AddRoleActivity. When the "cantadd" extra is true, a CantEditDramaDialog is shown instead.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.fragments.AllRoleFragment;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

import tech.selretra.action.R;

public class AllRoleActivity extends ActionBaseFragmentActivity {

    private ArrayList<ActorModel> actorModels;
    private int actionId;
    private String actionName;

    @Override
    public Fragment[] setUpFragment() {
        // The role list is kept only to be forwarded to AddRoleActivity; the fragment receives
        // just actionId.
        actorModels = getIntent().getExtras().getParcelableArrayList("roleList");
        actionId = getIntent().getIntExtra("actionId", 0);
        actionName = getIntent().getStringExtra("actionName");

        AllRoleFragment fragment = new AllRoleFragment();
        fragment.actionId = actionId;
        return new Fragment[]{fragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.all_roles);
        initRightTitle(R.string.add_role, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("cantadd", false)){
                    CantEditDramaDialog.showDialog(AllRoleActivity.this);
                } else {
                    // 新增角色
                    Intent intent = new Intent(AllRoleActivity.this, AddRoleActivity.class);
                    intent.putExtra("sId", actionId);
                    intent.putExtra("sName", actionName);
                    intent.putExtra("roleList",actorModels);
                    startActivity(intent);
                }
            }
        });
    }


}
