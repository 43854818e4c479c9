/*
 * Hosts the mate screen as a single parent fragment under a titled bar. The right-hand title
 * action opens the invite screen.
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.actionmate.fragment.ActionMateParentFragment;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

import tech.selretra.action.R;

/**
 * AC-Mate：结缘列表、邀请、我的AC-Mate和可用信物，右上角邀请新的AC-Mate
 */
public class ActionMateActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar("AC-Mate");
        // The invite screen is opened without an id, so it starts in new-invite mode.
        initRightTitle(R.string.acmate_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActionMateActivity.this, ActionMateInviteActivity.class));
            }
        });
    }

    @Override
    public Fragment[] setUpFragment() {
        // The array has one entry, so all tab handling happens inside the parent fragment.
        return new Fragment[]{new ActionMateParentFragment()};
    }
}
