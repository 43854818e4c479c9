/*
 * Runs in two modes chosen by the "id" extra. With no id it sends a new invite to a numeric user
 * id; with an id it loads the existing mate and submits only the new words and keepsake. The
 * keepsake comes from AvailableMateDressActivity through startActivityForResult and is stored in
 * dressId. Both modes send whatever dressId holds at submit time.
 */
package com.talrivan.newaction.actionmate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 邀请戏友结缘AC-Mate；带"id"时修改已有AC-Mate的结缘宣言和信物
 */
public class ActionMateInviteActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_CHOOSE_DRESS = 1;

    /**
     * 0 (no extra) means a new invite; any positive value means editing that mate.
     */
    private int mateId;
    /**
     * Stays 0 until the loaded mate or a chosen keepsake sets it, and is sent as 0 if neither
     * does.
     */
    private int dressId;

    private EditText etUserNo;
    private EditText etContent;
    private ImageView imgDress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_mate_invite);

        mateId = getIntent().getIntExtra("id", 0);
        initTitlebar(mateId > 0 ? getString(R.string.change_mate_info) : getString(R.string.acmate_invite));
        initRightTitle(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        etUserNo = (EditText) findViewById(R.id.et_user_no);
        etContent = (EditText) findViewById(R.id.et_content);
        imgDress = (ImageView) findViewById(R.id.img_dress);
        findViewById(R.id.layout_dress).setOnClickListener(this);

        if (mateId > 0) {
            // The partner is fixed once the mates are bound; only words and keepsake change.
            findViewById(R.id.layout_user_no).setVisibility(View.GONE);
            loadMateInfo();
        }
    }

    private void loadMateInfo() {
        ActionApi.getMateInfo(mateId, new SingleModelCallback(this) {
            @Override
            public void onCallBackOb(JSONObject obj) {
                // The JSON is turned back into a string so Gson can map it onto ActionMateModel.
                ActionMateModel mate = new Gson().fromJson(obj.toString(), ActionMateModel.class);
                etContent.setText(mate.mateContent);
                dressId = mate.dressId;
                showDress(mate.dressImageUrl);
            }
        });
    }

    private void showDress(String url) {
        // An empty URL leaves the image view as it was, so a missing keepsake image does not clear
        // one already shown.
        if (!TextUtils.isEmpty(url)) {
            imgDress.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(imgDress);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_dress) {
            startActivityForResult(new Intent(this, AvailableMateDressActivity.class), REQUEST_CODE_CHOOSE_DRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_DRESS && resultCode == RESULT_OK && data != null) {
            // The result must be the Serializable AvailableMateDressModel that
            // AvailableMateDressActivity puts under "result".
            AvailableMateDressModel dress = (AvailableMateDressModel) data.getSerializableExtra("result");
            // A null dressId is ignored, so an earlier choice or the loaded keepsake is kept.
            if (dress != null && dress.dressId != null) {
                dressId = dress.dressId;
                showDress(dress.dressImageUrl);
            }
        }
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // The declaration is required in both modes and is trimmed first, so input made only of
        // spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeToast("请输入结缘宣言");
            return;
        }
        // Edit mode returns here and never reads the user-number field, which is hidden in that
        // mode.
        if (mateId > 0) {
            ActionApi.updateMateInfo(mateId, content, dressId, new SingleModelCallback(this) {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast(R.string.set_success);
                    finish();
                }
            });
            return;
        }
        String userNo = etUserNo.getText().toString().trim();
        // The id is sent as a number.
        if (TextUtils.isEmpty(userNo) || !TextUtils.isDigitsOnly(userNo)) {
            ToastUtils.makeToast("请输入对方的ID");
            return;
        }
        ActionApi.inviteAcMate(userNo, content, dressId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("邀请已发出，等待对方同意");
                finish();
            }
        });
    }
}
