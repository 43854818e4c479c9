/*
 * Shows the available keepsakes in one fragment and ends with the picked model as the activity
 * result. ActionMateInviteActivity reads that result under "result".
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.actionmate.fragment.AvailableMateDressFragment;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;

/**
 * 选择一个可用的结缘信物，以"result"返回
 */
public class AvailableMateDressActivity extends ActionBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar("可用信物");
    }

    @Override
    public Fragment[] setUpFragment() {
        return new Fragment[]{new AvailableMateDressFragment()};
    }

    /**
     * AvailableMateDressAdapter 的选择按钮
     */
    public void onChooseDress(AvailableMateDressModel model) {
        // The model travels as a Serializable extra, matching getSerializableExtra on the
        // receiving side. finish returns straight to the caller.
        Intent intent = new Intent();
        intent.putExtra("result", model);
        setResult(RESULT_OK, intent);
        finish();
    }
}
