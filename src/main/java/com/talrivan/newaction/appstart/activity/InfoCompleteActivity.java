/*
 * Profile-completion screen used after phone registration or after a third-party login. onCreate
 * fills viewModel either from a serialized object in the extras (third-party) or from the phone,
 * password and invite code extras, then binds it to InfoCompleteView, which reports the start
 * button back through onBeginActBtnClick. That click sends viewModel through InfoCompletePresenter
 * as either a third-party login or a registration. Each success stores the returned token and IM
 * credentials in ActionCache, mirrors the token into TokenBridge and hands off to
 * SetZonePresenter. An avatar upload writes its URL into viewModel, so a later request includes
 * it.
 */
package com.talrivan.newaction.appstart.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.appstart.presenter.InfoCompletePresenter;
import com.talrivan.newaction.appstart.presenter.SetZonePresenter;
import com.talrivan.newaction.appstart.view.InfoCompleteView;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.auth.TokenBridge;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

import tech.selretra.action.R;

//完善用户信息
public class InfoCompleteActivity extends BaseAvatarUploadActivity implements InfoCompleteView.InfoCompleteListener {


    /**
     * Keys that callers use to put data into the starting intent; isThirdLogin decides which group
     * onCreate reads.
     */
    public static final String PARAM_PHONE_NUM = "param_phone_num";
    public static final String PARAM_PASSWORD = "param_password";
    public static final String PARAM_INVITE_CODE = "param_invite_code";
    public static final String PARAM_COMPLETE_INFO = "param_complete_info";
    public static final String PARAM_IS_THIRD_LOGIN = "param_is_third_login";
    public static final String PARAM_OPEN_ID = "param_open_id";


    private InfoCompleteView layout_2;
    public boolean isThirdLogin = false;


    private InfoCompletePresenter presenter;
    private InfoCompleteViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_complete);
        initTitlebar(R.string.complete_info);
        layout_2 = new InfoCompleteView(this);
        // The starting intent must carry extras, because the flag and every field below are read
        // from this bundle.
        Bundle bundle = getIntent().getExtras();
        isThirdLogin = bundle.getBoolean(PARAM_IS_THIRD_LOGIN, false);
        if (isThirdLogin) {
            //包含用户之前输入的信息
            viewModel = (InfoCompleteViewModel) bundle.get(PARAM_COMPLETE_INFO);
        } else {
            // A registration starts a fresh view model from the phone and password entered
            // earlier; the invite code is set separately because the constructor takes no such
            // argument.
            viewModel = new InfoCompleteViewModel(bundle.getString(PARAM_PHONE_NUM), bundle.getString(PARAM_PASSWORD), this);
            viewModel.invite_code = bundle.getString(PARAM_INVITE_CODE);
        }
        layout_2.setListener(this);
        if (isThirdLogin) {
            // The third-party path uses its own view setup, which receives data the user already
            // entered.
            layout_2.setShowForThirdLogin(viewModel);
        } else {
            layout_2.setShow(viewModel);
        }
        // The presenter is created last; thirdLogin and register check it for null before use.
        presenter = new InfoCompletePresenter(this);

    }

    @Override
    public void onBeginActBtnClick() {
        // The view has one button; the flag read in onCreate decides which server call it
        // triggers.
        if (isThirdLogin) {
            thirdLogin();
        } else {
            register();
        }
    }

    private void thirdLogin() {
        if (presenter != null) {
            // The open id is read from the intent at click time rather than kept in a field.
            String openId = getIntent().getStringExtra(PARAM_OPEN_ID);
            presenter.thirdLogin(openId, viewModel, new ModelCallback<UserInfoVo>(this, new TypeToken<UserInfoVo>() {}.getType()) {
                @Override
                public void onResponse(UserInfoVo response) {
                    // The token is saved only when it is not empty, while the IM name, password,
                    // user number and admin flag are saved whatever the response holds.
                    if (StringUtils.isNotEmpty(response.token)) {
                        ActionCache.getInstance().saveToken(response.token);
                        TokenBridge.set(response.token);
                    }
                    // Unlike register, this path also reports the user number to Umeng analytics
                    // as the signed-in profile.
                    MobclickAgent.onProfileSignIn(response.userno);
                    ActionCache.getInstance().saveIMUserName(response.hx_username);
                    ActionCache.getInstance().saveIMPassWord(response.hx_password);
                    ActionCache.getInstance().saveUserNo(response.userno);
                    ActionCache.getInstance().saveIsAdmin(response.auth);
                    SetZonePresenter zonePresenter = new SetZonePresenter(InfoCompleteActivity.this);
                    // This screen and register both call toMain(false), whereas AppStartActivity
                    // and LoginActivity use the version without an argument.
                    zonePresenter.toMain(false);
                }
            });
         }
    }

    private void register() {
        if (presenter != null) {
            presenter.register(viewModel, new ModelCallback<UserInfoVo>(this, new TypeToken<UserInfoVo>() {}.getType()) {
                @Override
                public void onResponse(UserInfoVo response) {
                    if (StringUtils.isNotEmpty(response.token)) {
                        ActionCache.getInstance().saveToken(response.token);
                        TokenBridge.set(response.token);
                    }
                    ActionCache.getInstance().saveIMUserName(response.hx_username);
                    ActionCache.getInstance().saveIMPassWord(response.hx_password);
                    ActionCache.getInstance().saveUserNo(response.userno);
                    ActionCache.getInstance().saveIsAdmin(response.auth);
                    SetZonePresenter zonePresenter = new SetZonePresenter(InfoCompleteActivity.this);
                    zonePresenter.toMain(false);
                }
            });
        }
    }


    @Override
    public void onAvatarUpLoadSuccess(final String avatarUrl) {
        // Posted with runOnUiThread so the views are touched on the main thread whichever thread
        // delivers the upload result; the URL also goes into viewModel so the next register or
        // thirdLogin request sends it.
        runOnUiThread(() -> {
            hideProgress();
            viewModel.avatar = avatarUrl;
            layout_2.userHasUploadAvator = true;
            layout_2.setAvatar(avatarUrl);
        });
    }


}
