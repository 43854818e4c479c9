/*
 * Shows a one-by-one detail screen. The id comes from the intent, requestData fetches a
 * OneByOneDetailVO and hands it to OneByOneDetailView, and keeps it for the continue button. That
 * button opens PostOneByOneActivity with the action and item ids. When that screen returns
 * RESULT_OK under request code 1008, the data is fetched again, as it also is after
 * deleteOneByOneMessage succeeds.
 */
package com.talrivan.newaction.userstory.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userstory.datavo.OneByOneDetailVO;
import com.talrivan.newaction.userstory.view.OneByOneDetailView;

import tech.selretra.action.R;

public class OneByOneDetailActivity extends BaseActivity {
    private OneByOneDetailVO mDetailVO;
    private int oneByOneId;
    private OneByOneDetailView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_by_one_detail);
        initTitlebar(R.string.one_by_one_detail);
        view = new OneByOneDetailView(this);
        // Defaults to 0 when the extra is missing.
        oneByOneId = getIntent().getIntExtra("oneByOneId", 0);
        requestData();
        findViewById(R.id.continue_one_by_one).setOnClickListener(view -> {
            Intent intent = new Intent(this, PostOneByOneActivity.class);
            // mDetailVO is set only after the first response arrives. Tapping continue before that
            // does nothing.
            if (mDetailVO == null) return;
            intent.putExtra("actionId", mDetailVO.actionId);
            intent.putExtra("actionName", mDetailVO.actionName);
            intent.putExtra("oneByOneId", mDetailVO.id);
            // Request code 1008 is checked in onActivityResult to decide when to reload.
            startActivityForResult(intent, 1008);
        });
    }

    @Override
    protected void requestData() {
        ActionApi.onebyOneDetail(oneByOneId, new ModelCallback<OneByOneDetailVO>(this, new TypeToken<OneByOneDetailVO>(){}.getType()) {
            @Override
            public void onResponse(OneByOneDetailVO mDetailVO) {
                // The view is marked loaded and filled before the result is stored, so the
                // continue button reads the newest response.
                view.setLoadOK();
                view.updateUI(mDetailVO);
                OneByOneDetailActivity.this.mDetailVO = mDetailVO;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the posting screen reports RESULT_OK for request code 1008; a
        // cancelled post changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1008) requestData();
        }
    }

    /**
     * Deletes one message by its id, then reloads the whole detail so the list drops it and shows
     * a toast; on failure nothing happens.
     */
    public void deleteOneByOneMessage(int oneOnOneId) {
        ActionApi.deleteOneByOneMessage(oneOnOneId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                requestData();
                ToastUtils.makeToast("删除成功");
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }
}
