package com.talrivan.newaction.userstory.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.userstory.fragment.UserFoundWorksListFragment;

import tech.selretra.action.R;

/**
 * 作品：按分类浏览全部作品
 */
public class WorksActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.works);
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new UserFoundWorksListFragment()};
    }
}
