/*
 * First step of actor setup: the user taps the male or female layout, and the chosen gender value
 * goes to FillActorInfoStep2Activity as the "gender" extra. The activity finishes right away, so
 * Back from step two does not return here. An analytics event is logged when the screen opens.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.umeng.analytics.MobclickAgent;

import tech.selretra.action.R;

/**
 * 完善演员信息第一步：选择性别，第二步（FillActorInfoStep2Activity）按性别起名并登录
 */
public class FillActorInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_actor_info);
        initTitlebar(R.string.fill_actor_info, false);
        findViewById(R.id.layout_male).setOnClickListener(this);
        findViewById(R.id.layout_female).setOnClickListener(this);
        MobclickAgent.onEvent(this, "enter_gender");
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on layout_male counts as female; only the two layouts have this
        // listener.
        int gender = v.getId() == R.id.layout_male ? BaseEnums.Gender.男.gender : BaseEnums.Gender.女.gender;
        Intent intent = new Intent(this, FillActorInfoStep2Activity.class);
        intent.putExtra("gender", gender);
        startActivity(intent);
        finish();
    }
}
