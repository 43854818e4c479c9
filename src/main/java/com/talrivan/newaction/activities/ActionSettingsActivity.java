/*
 * Builds the settings screen: message notification toggles, an online or invisible status switch,
 * the standard or minor mode district change, blacklist, chat sync, logout and account
 * nullification. View fields are bound once in initViews, and the toggles write straight into the
 * shared ActionModel with no separate save step. Changing district from standard mode first passes
 * through a password setup screen, and onActivityResult uses request codes to chain the two
 * screens. Server calls run asynchronously; on success they update the stored MineModel profile or
 * end the session.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.apiv2.BaseResponse;
import com.talrivan.newaction.apiv2.NullifyAccountResponseDTO;
import com.talrivan.newaction.apiv2.RetrofitClientBuilderKt;
import com.talrivan.newaction.apiv2.UserNullifyService;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.ActionModel;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.logout.presenter.LogoutPresenter;
import com.talrivan.newaction.minor.MinorPasswordSetupActivity;
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity;
import com.talrivan.newaction.vip.activity.BlackListActivity;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tech.selretra.action.R;

public class ActionSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Mirror the message notification, sound and vibration flags of settingsModel.
     */
    private CheckBox newMessage, voice, shock;
    private Button btn_logout;
    private ViewGroup rl_black_list;
    private ViewGroup rl_message_sync;
    /**
     * Shared model from ActionHelper; onCheckedChanged writes to it directly.
     */
    private ActionModel settingsModel;
    //注销登录
    private LogoutPresenter presenter;
    private ViewGroup rl_change_district;
    private TextView tv_district;

    /**
     * Request codes that let onActivityResult tell the password step apart from the district step.
     */
    private static final int REQUEST_CODE_SETUP_PWD = 1001;
    private static final int REQUEST_CODE_DISTRICT = 1000;
    public static final int RESULT_FINISH_ALL = 0x1e1;
    private TextView tvOnlineMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initTitlebar(R.string.settings);

        // Created before any click can happen, because the logout and nullify paths call it.
        presenter = new LogoutPresenter(this);
        initViews();
        // Must run after initViews, which binds tv_district.
        setDistrictText();
    }


    private void initViews() {
        tvOnlineMode = findViewById(R.id.tv_onlineMode);
        // The profile may be null, and then the label falls back to "在线"; "隐身" is shown only when
        // a profile exists and its invisible flag is set.
        MineModel tempMineModel = ActionUserInfoDb.getInstance().getMineModel();
        if(null!=tempMineModel&&tempMineModel.isOpenInvisible()){
            tvOnlineMode.setText("隐身");
        }else {
            tvOnlineMode.setText("在线");
        }

        newMessage = findViewById(R.id.newMessageNoti);
        voice = findViewById(R.id.voice_noti);
        shock = findViewById(R.id.shock_noti);
        rl_black_list = findViewById(R.id.rl_black_list);
        rl_message_sync = findViewById(R.id.rl_message_sync);
        rl_black_list.setOnClickListener(this);
        rl_message_sync.setOnClickListener(this);
        newMessage.setOnCheckedChangeListener(this);
        voice.setOnCheckedChangeListener(this);
        shock.setOnCheckedChangeListener(this);
        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        tv_district = findViewById(R.id.tv_action_district);
        rl_change_district = findViewById(R.id.rl_change_district);
        rl_change_district.setOnClickListener(this);
        settingsModel = ActionHelper.getInstance().getModel();
        // The listeners are already attached, so if a checkbox changes state here,
        // onCheckedChanged writes the same value back into settingsModel.
        newMessage.setChecked(settingsModel.getSettingMsgNotification());
        voice.setChecked(settingsModel.getSettingMsgSound());
        shock.setChecked(settingsModel.getSettingMsgVibrate());

        findViewById(R.id.rl_change_mode).setOnClickListener(v->changeModeDialog());

        //账号注销
        findViewById(R.id.nullify_my_account).setOnClickListener(v -> goToNullifyAccountPage());
    }



    private void changeModeDialog() {
        new ActionChooseDialog(ActionSettingsActivity.this)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true).setTitle(R.string.online_status).
                addItem(R.string.online_mode,v -> onlineMode()).
                addItem(R.string.hide_online_mode,v -> hideOnlineMode(),true);
    }


    /**
     * The label changes at once, but the stored profile flag changes only when the server reports
     * success; a failure leaves the label showing the new mode.
     */
    private void onlineMode() {
        tvOnlineMode.setText("在线");
        // In this code, 1 requests online mode and -1 requests hidden mode.
        ActionApi.changeOnlineMode(1, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                saveOpenInvisible(false);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private void hideOnlineMode() {
        ActionApi.changeOnlineMode(-1, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                saveOpenInvisible(true);
            }

            @Override
            public void onFailure(int code) {

            }
        });
        // Unlike onlineMode, the label is updated after the request is issued, but still without
        // waiting for its result.
        tvOnlineMode.setText("隐身");
    }

    /** Keeps the chosen mode in the stored profile, which initViews reads. */
    private void saveOpenInvisible(boolean openInvisible) {
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        // With no stored profile, nothing is saved and the next initViews shows online again.
        if (mineModel != null) {
            mineModel.setOpenInvisible(openInvisible);
            ActionUserInfoDb.getInstance().save(mineModel);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the view id; any other id is ignored.
        int id = buttonView.getId();
        if (id == R.id.newMessageNoti) {
            //开启新消息通知
            settingsModel.setSettingMsgNotification(isChecked);
        } else if (id == R.id.voice_noti) {
            //是否允许声音
            settingsModel.setSettingMsgSound(isChecked);
        } else if (id == R.id.shock_noti) {
            //是否震动
            settingsModel.setSettingMsgVibrate(isChecked);
        }
    }

    /**
     * 开启消息上传、下载的入口
     */
    private void openMessageUploadFunction() {
        // The cancel-side button is labelled download and pulls chat history; the ok-side button
        // is labelled upload and pushes it.
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes(getResources().getString(R.string.message_sync_notice))
                .setCancelClickListener(R.string.download, v -> ActionHelper.getInstance().downloadChatFromRemote(ActionSettingsActivity.this))
                .setOkClickListener(R.string.upload, v -> {
                    try {
                        // The upload runs inside the click handler; an IOException is reported to
                        // analytics and its message is shown in the failure toast.
                        ActionHelper.getInstance().uploadChatToRemote(ActionSettingsActivity.this);
                        Toast.makeText(ActionSettingsActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        MobclickAgent.reportError(this, e);
                        Toast.makeText(ActionSettingsActivity.this, "上传失败" + e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void goToNullifyAccountPage() {
        // Only the confirm button goes on to nullifyAccount; the cancel listener does nothing.
        new ActionDialog(this)
                .setBigTitle("警告：您即将进入账号注销流程")
                .setContentRes("点击“确认注销账号”后，您的账号将立即进入七天的【注销保护期】，期间您将无法登录账号；"
                        + "【注销保护期】结束后，您的账号和关联信息将被【立即】从服务器上【永久】删除。")
                .setCancelClickListener(R.string.cancel, v -> {

                })
                .setOkClickListener(R.string.confirm_nullify_account, v -> nullifyAccount());
    }

    private void nullifyAccount() {
        // Builds a Retrofit client, creates the service and enqueues the call asynchronously.
        RetrofitClientBuilderKt.build()
                .create(UserNullifyService.class)
                .nullifyAccount()
                .enqueue(new Callback<BaseResponse<NullifyAccountResponseDTO>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<NullifyAccountResponseDTO>> call,
                                           Response<BaseResponse<NullifyAccountResponseDTO>> response) {
                        // Only an HTTP 2xx status counts, and the BaseResponse body is not
                        // inspected; a non-2xx reply does nothing and shows no toast.
                        if (response.isSuccessful()) {
                            // The local session is cleared first, then the presenter logout runs,
                            // then this screen closes.
                            ActionHelper.getInstance().logout(true);
                            if (null != presenter) {
                                presenter.logout();
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<NullifyAccountResponseDTO>> call,
                                          Throwable t) {
                        // Reached on network or conversion errors.
                        Toast.makeText(ActionSettingsActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Matches by view reference, not by id.
        if (btn_logout == v) {
            if (presenter != null) {
                presenter.logout();
            }
        } else if (v == rl_change_district) {
            // In the full (standard) zone, the user must set a password before the district screen
            // opens; in any other zone the district screen opens directly.
            if (ActionCache.getInstance().getCurrentDistrict() == ActionConstant.Zone.full.zone) {
                //标准模式下先进入密码设置页
                Intent intent = new Intent(this, MinorPasswordSetupActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SETUP_PWD);
            } else {
                Intent intent = new Intent(this, ActionDistrictChangeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_DISTRICT);
            }
        } else if (v == rl_black_list) {
            Intent intent = new Intent(this, BlackListActivity.class);
            startActivity(intent);
        }else if (v == rl_message_sync) {
            openMessageUploadFunction();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A password result of RESULT_OK goes on to the district screen, and a district result of
        // RESULT_OK refreshes the label; any other result, such as cancelling, leaves the screen
        // unchanged.
        if (requestCode == REQUEST_CODE_SETUP_PWD && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ActionDistrictChangeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DISTRICT);
        } else if (requestCode == REQUEST_CODE_DISTRICT && resultCode == RESULT_OK) {
            setDistrictText();
        }
    }

    private void setDistrictText() {
        // Only the minor zone shows minor mode; every other zone value, including full, shows
        // standard mode.
        if (ActionCache.getInstance().getCurrentDistrict() == ActionConstant.Zone.minor.zone) {
            tv_district.setText("未成年人模式");
        } else {
            tv_district.setText("标准模式");
        }
    }
}
