/*
 * Collects a role's avatar, name, gender and description and submits them with
 * ActionApi.ugcdevoterole. A positive "id" prefills the fields and edits that role; otherwise a
 * new role is created and its name must not match any in "roleList". The avatar URL arrives
 * through onAvatarUpLoadSuccess after selectAvatar in the base upload activity. submit checks, in
 * order, avatar, name, gender and duplicate name, and shows the first problem it finds.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

import tech.selretra.action.R;

/**
 * 为剧本投稿一个角色（"sId"、"sName"），带正数"id"时修改已投稿的角色，提交后等待审核
 */
public class AddRoleActivity extends BaseAvatarUploadActivity implements View.OnClickListener {

    private int actionId;
    private int roleId;
    /**
     * -1 means no gender chosen yet, which submit rejects.
     */
    private int gender = -1;
    /**
     * Holds the last URL given to showAvatar, even an empty one, and submit requires it to be
     * non-empty.
     */
    private String avatarUrl;
    /**
     * May be null when the caller passes no list, which switches the duplicate-name check off.
     */
    private ArrayList<ActorModel> roleList;

    private ImageView imgAvatar;
    private EditText etRoleName;
    private EditText etRoleDesc;
    private TextView tvMale;
    private TextView tvFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_role);

        actionId = getIntent().getIntExtra("sId", 0);
        roleId = getIntent().getIntExtra("id", 0);
        // Read but only used by the duplicate check for new roles.
        roleList = getIntent().getParcelableArrayListExtra("roleList");
        initTitlebar(roleId > 0 ? getString(R.string.re_edit) : getString(R.string.add_role));
        initRightTitle(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        ((TextView) findViewById(R.id.tv_drama_name)).setText(getIntent().getStringExtra("sName"));
        imgAvatar = (ImageView) findViewById(R.id.img_role_avatar);
        imgAvatar.setOnClickListener(this);
        etRoleName = (EditText) findViewById(R.id.et_role_name);
        etRoleDesc = (EditText) findViewById(R.id.et_role_desc);
        tvMale = (TextView) findViewById(R.id.tv_gender_male);
        tvFemale = (TextView) findViewById(R.id.tv_gender_female);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);

        if (roleId > 0) {
            etRoleName.setText(getIntent().getStringExtra("roleName"));
            // A missing "gender" extra gives -1, so neither option looks selected.
            updateGender(getIntent().getIntExtra("gender", -1));
            showAvatar(getIntent().getStringExtra("avatarUrl"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgAvatar) {
            selectAvatar(FilesUploadUtil.FileType.剧本图片.type);
        } else if (v == tvMale) {
            updateGender(BaseEnums.Gender.男.gender);
        } else if (v == tvFemale) {
            updateGender(BaseEnums.Gender.女.gender);
        }
    }

    private void updateGender(int gender) {
        this.gender = gender;
        // The chosen gender is shown disabled, like the selected tab in selector_tab_text.
        tvMale.setEnabled(gender != BaseEnums.Gender.男.gender);
        tvFemale.setEnabled(gender != BaseEnums.Gender.女.gender);
    }

    private void showAvatar(String url) {
        // Stored before the empty check, so an empty URL from the intent still leaves avatarUrl
        // empty and submit asks for an upload.
        avatarUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(this).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(imgAvatar);
    }

    @Override
    public void onAvatarUpLoadSuccess(String avatarPath) {
        hideProgress();
        showAvatar(avatarPath);
    }

    private void submit() {
        String name = etRoleName.getText().toString().trim();
        if (TextUtils.isEmpty(avatarUrl)) {
            makeToast("请上传角色头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            makeToast("请输入角色名");
            return;
        }
        // Only the two enum values pass; the initial -1 or any other value is rejected.
        if (gender != BaseEnums.Gender.男.gender && gender != BaseEnums.Gender.女.gender) {
            makeToast(R.string.gender_input_need);
            return;
        }
        // A new role may not repeat a name already in this drama.
        if (roleId <= 0 && roleList != null) {
            for (ActorModel role : roleList) {
                if (name.equals(role.getName())) {
                    makeToast("该剧本已有同名角色");
                    return;
                }
            }
        }
        // roleId is 0 for a new role and the existing id for an edit, and the description is
        // trimmed first.
        ActionApi.ugcdevoterole(actionId, name, gender, avatarUrl, etRoleDesc.getText().toString().trim(), roleId,
                new SingleModelCallback(this) {
                    @Override
                    public void onSuccess() {
                        ToastUtils.makeToast(R.string.waiting_process);
                        // RESULT_OK lets the opening screen know a submission went in.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
