/*
 * Hosts the task screen: on create it sets the title bar text, and setUpFragment supplies a single
 * TaskSystemFragment as the screen's only page.
 */
package com.talrivan.newaction.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;

import tech.selretra.action.R;

/**
 * 【任务系统】
 */
public class TaskSystemActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.action_onging);
    }

    @Override
    public Fragment[] setUpFragment() {
        // A new fragment instance is built on every call.
        return new Fragment[]{new TaskSystemFragment()};
    }
}
