/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, self description and
 * homepage background. On creation, values are read from the local ActionUserInfoDb store into the
 * views. Each edit writes the changed MineModel back to that store and raises isUpdate instead of
 * calling the server. Pending changes are sent with ActionApi.modPrivateInfo either when the right
 * title button opens the homepage or when the activity is destroyed, and the flag is then cleared.
 * Text edits and the background choice return through onActivityResult, and avatar uploads arrive
 * through onAvatarUpLoadSuccess from the base class.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.userinfo.ChooseBackgroundImageActivity;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import tech.selretra.action.R;

public class UserInfoSettingActivity extends BaseAvatarUploadActivity implements View.OnClickListener {

    private RelativeLayout rl_desc;
    private TextView tv_desc,tv_bg;
    private TextView actor_name;
    private TextView identity;
    /**
     * Snapshot read by updateInfoUi; the edit paths fetch a fresh model from the store rather than
     * using this field.
     */
    private MineModel mineModel;

    private RelativeLayout avatar_layout, actor_name_layout, identity_layout;
    private ImageView avatarImageView;

    /**
     * Identifier sent with every modPrivateInfo call; onCreate sets it to a fixed constant.
     */
    private String gid;
    /**
     * True while the local store holds profile edits not yet sent to the server; set by each
     * stored edit and cleared only once a send has been started.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_user_info);
        initTitlebar(R.string.my_info);
        // Pending edits are sent before the homepage opens so that page can show them; the
        // homepage opens on both success and failure, so a failed send still navigates.
        initRightTitle(R.string.my_main_page, v -> {
            if (isUpdate) {
                MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
                ActionApi.modPrivateInfo(gid, userModel, new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        toUserInfo();
                    }

                    @Override
                    public void onFailure(int code) {
                        toUserInfo();
                    }
                });
                // Cleared as soon as the request is queued, not in its callbacks, so onDestroy
                // will not send the same edits again even if this request fails.
                isUpdate = false;
            } else {
                toUserInfo();
            }
        });
        avatar_layout = findViewById(R.id.avatar_layout);
        actor_name_layout = findViewById(R.id.actor_name_layout);
        identity_layout = findViewById(R.id.identity_layout);
        avatarImageView = findViewById(R.id.avatar);
        actor_name = findViewById(R.id.actor_name);
        identity = findViewById(R.id.identity);
        rl_desc = findViewById(R.id.rl_desc);
        tv_desc = findViewById(R.id.tv_desc);
        tv_bg = findViewById(R.id.tv_bg);
        rl_desc.setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
        avatar_layout.setOnClickListener(this);
        actor_name_layout.setOnClickListener(this);
        identity_layout.setOnClickListener(this);

        // gid 用一个常量做标记
        gid = "no_getui_gid";
        isUpdate = false;

        // Runs after every view is bound, since it writes into them.
        updateInfoUi();
    }

    private void toUserInfo() {
        Intent intent = new Intent(this, UserHomepageActivity.class);
        // The homepage learns which user to show from the userid extra, taken from the local
        // store.
        intent.putExtra("userid", ActionUserInfoDb.getInstance().getUserId());
        startActivity(intent);
    }

    private void updateInfoUi() {
        mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // With no stored model the views keep their layout defaults.
        if (mineModel != null) {
            setAvatar(mineModel.getAvatar());
            setNickNameTxt(mineModel.getNickname());
            setGenderTxt(mineModel.getGender());
            setDesc(mineModel.getPersonDesc());
        }
    }

    private void setNickNameTxt(String nick) {
        actor_name.setText(nick);
    }

    private void setGenderTxt(int gender) {
        // Only 0 maps to the first label; any other value, such as 1 from the dialog, shows the
        // second.
        identity.setText(gender == 0 ? R.string.winner_man : R.string.winner_feman);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar_layout) {
            // The upload type constant tells the base class what kind of file the chosen image is;
            // the resulting URL arrives in onAvatarUpLoadSuccess.
            selectAvatar(FilesUploadUtil.FileType.用户图片.type);
        } else if (v.getId() == R.id.actor_name_layout) {
            updateNickName();
        } else if (v.getId() == R.id.identity_layout) {
            selectGender();
        } else if (v.getId()==R.id.rl_desc){
            updateDesc();
        }
        else if (v.getId()==R.id.rl_bg){
            chooseBackgroundImage();
        }
    }

    private void chooseBackgroundImage() {
        Intent intent = new Intent(this, ChooseBackgroundImageActivity.class);
        // Request code 1014 routes the chosen image to the background branch of onActivityResult.
        startActivityForResult(intent, 1014);
    }

    private void updateDesc() {
        // Opens the shared text editor seeded with the description now shown; request code 1013
        // brings the edited text back to onActivityResult.
        startEditTextActivity(
                tv_desc.getText().toString(),
                getString(R.string.modify_desc),
                true,
                30,
                "快来填写你的个人介绍吧~",
                1013
        );
    }

    private void updateNickName() {
        // Same editor call as updateDesc but with 15 in place of 30 and request code 1004.
        startEditTextActivity(
                actor_name.getText().toString(),
                getString(R.string.modify_nickname),
                true,
                15,
                getString(R.string.input_nickname),
                1004
        );
    }

    private void selectGender() {
        // Each item passes its gender code, 0 or 1, to updateGender; the second addItem also takes
        // an extra true argument.
        new ActionChooseDialog(UserInfoSettingActivity.this)
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .setTitle(R.string.choose_identity)
                .addItem(R.string.winner_man, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateGender(0);
                    }
                })
                .addItem(R.string.winner_feman, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateGender(1);
                    }
                }, true);
    }

    private void updateGender(int gender) {
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // The model is saved and flagged only when the choice differs, so picking the current
        // gender again sends nothing; the label is refreshed either way.
        if(mineModel!=null && gender!=mineModel.getGender()) {
            mineModel.setGender(gender);
            ActionUserInfoDb.getInstance().save(mineModel);
            isUpdate = true;
        }
        setGenderTxt(gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child activity leaves the profile untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1004) {
            hideProgress();
            // The editor returns its text under the newText extra.
            String text = data.getStringExtra("newText");
            MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
            if (userModel != null) {
                userModel.setNickname(text);
                ActionUserInfoDb.getInstance().save(userModel);
                isUpdate = true;
            }
            setNickNameTxt(text);
        } else if (requestCode == 1013) {
            hideProgress();
            String text = data.getStringExtra("newText");
            MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
            if (userModel != null) {
                userModel.setPersonDesc(text);
                ActionUserInfoDb.getInstance().save(userModel);
                isUpdate = true;
            }
            setDesc(text);
        }else if (requestCode == 1014){
            BackgroundImageVO image = (BackgroundImageVO) data.getSerializableExtra("image");
            setBackground(image);
        }
    }

    private void setBackground(BackgroundImageVO backgroundImageVO) {
        MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
        tv_bg.setText(backgroundImageVO.getTitle());
        ToastUtils.makeToast("已更换主页背景");
        // Sent immediately with the chosen image id converted to int and no callback, so the
        // outcome is not reported; the toast shows before the request completes.
        ActionApi.modPrivateInfo(gid, userModel, backgroundImageVO.getId().intValue(), null);
    }

    private void setDesc(String text) {
        tv_desc.setText(text);
    }

    @Override
    public void onAvatarUpLoadSuccess(String retPicUrl) {
        // Posted to the UI thread because it touches views; an empty URL means the upload returned
        // no address, so nothing is stored.
        runOnUiThread(() -> {
            if (TextUtils.isEmpty(retPicUrl)) {
                makeToast(R.string.avatar_get_failed);
                return;
            }
            MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
            if (userModel != null) {
                userModel.setAvatar(retPicUrl);
                ActionUserInfoDb.getInstance().save(userModel);
                isUpdate = true;
            }
            setAvatar(retPicUrl);
        });
    }

    private void setAvatar(String retPicUrl) {
        // Also dismisses the progress indicator, including on the first load from updateInfoUi.
        hideProgress();
        // Glide shows the default icon while loading, and dontAnimate swaps the image in with no
        // transition.
        Glide.with(UserInfoSettingActivity.this)
                .load(retPicUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .dontAnimate())
                .into(avatarImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Edits not already sent by the homepage button go out as the screen closes, with no
        // callback.
        updateUserInfoToRemote();
    }

    private void updateUserInfoToRemote() {
        if (isUpdate) {
            MineModel userModel = ActionUserInfoDb.getInstance().getMineModel();
            ActionApi.modPrivateInfo(gid, userModel, null);
            isUpdate = false;
        }
    }
}
