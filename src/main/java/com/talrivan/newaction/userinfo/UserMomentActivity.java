/*
 * Hosts a full-screen list of one user's moments: the base fragment activity asks setUpFragment
 * for its fragments, and this returns a single MomentListFragment set to the intent's user id and
 * the common page size.
 */
package com.talrivan.newaction.userinfo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;

public class UserMomentActivity extends ActionBaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar("个人动态");

    }

    @Override
    public Fragment[] setUpFragment() {
        MomentListFragment momentListFragment = new MomentListFragment();
        // The id arrives as a long extra and is narrowed to int for the fragment.
        momentListFragment.userId = (int) getIntent().getLongExtra("userId", 0);
        momentListFragment.loadCount = ActionConstant.COMMON_PAGE_SIZE;
        return new Fragment[]{momentListFragment};
    }
}
