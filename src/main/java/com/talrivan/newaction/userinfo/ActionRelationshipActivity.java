/*
 * Shows the relationship screen by inflating its layout, with no state or logic beyond
 * BaseActivity setup.
 */
package com.talrivan.newaction.userinfo;

import android.os.Bundle;

import com.talrivan.newaction.base.BaseActivity;

import tech.selretra.action.R;

/**
 * 关系界面
 */
public class ActionRelationshipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_relationship);
    }
}
