/*
 * Hosts one AllStoryFragment, handing it the action id, name and role list from the intent, plus a
 * background icon and description only when both are present. The title-bar button opens
 * AddStoryActivity to create a new story with actionId and the role list. When the "cantadd" extra
 * is true, a CantEditDramaDialog is shown instead.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.fragments.AllStoryFragment;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

import tech.selretra.action.R;

public class AllStoryActivity extends ActionBaseFragmentActivity {

    public ArrayList<ActorModel> actorModelList;
    private String bg_icon,desc;
    int actionId = 0;
    private String actionName;


    @Override
    public Fragment[] setUpFragment() {

        bg_icon = getIntent().getStringExtra("bg_icon");
        desc = getIntent().getStringExtra("desc");

        actionId = getIntent().getIntExtra("actionId", 0);
        actionName=getIntent().getStringExtra("actionName");

        AllStoryFragment fragment = new AllStoryFragment();
        fragment.actionId = actionId;
        fragment.actionName = actionName;

        // Read under "roles" but forwarded under "roleList", the key AddStoryActivity reads.
        actorModelList = getIntent().getExtras().getParcelableArrayList("roles");
        fragment.actorModels = actorModelList;

        // Both values are set together or not at all, so the fragment never gets just one of them.
        if (bg_icon != null && desc != null) {
            fragment.bg_icon = bg_icon;
            fragment.desc = desc;
        }

        return new Fragment[]{fragment};
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.all_drama);
        initRightTitle(R.string.add_story_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("cantadd", false)){
                    CantEditDramaDialog.showDialog(AllStoryActivity.this);
                } else {
                    // 新增剧情
                    Intent intent = new Intent(AllStoryActivity.this, AddStoryActivity.class);
                    // No "id" extra is sent, so AddStoryActivity sees storyId 0 and treats the
                    // story as new.
                    intent.putExtra("actionId", actionId);
                    intent.putExtra("roleList",actorModelList);
                    startActivity(intent);
                }
            }
        });
    }
}
