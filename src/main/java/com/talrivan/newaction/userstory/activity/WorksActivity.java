/*
 * Screen for browsing works. setUpFragment supplies one UserFoundWorksListFragment as its only
 * page, and onCreate sets the works title and a right-hand post button that opens
 * SelfActPostActivity.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.selfact.activity.SelfActPostActivity;
import com.talrivan.newaction.userstory.fragment.UserFoundWorksListFragment;

import tech.selretra.action.R;

/**
 * 作品：按分类浏览全部作品，标题栏右边发布自戏
 */
public class WorksActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.works);
        // Each tap starts a new SelfActPostActivity, and this screen stays underneath it.
        initRightTitle(R.string.post, v -> startActivity(new Intent(this, SelfActPostActivity.class)));
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new UserFoundWorksListFragment()};
    }
}
