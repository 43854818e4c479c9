/*
 * Phone login screen. LoginView holds the inputs and reports register, forgot-password, agreement
 * and login clicks back through the listener methods. A login goes ahead only when the local
 * consent flag is on, and then LoginPresenter sends viewModel. On success the returned token and
 * IM credentials are stored in ActionCache and the token is mirrored into TokenBridge before
 * SetZonePresenter opens the main screen.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.appstart.presenter.LoginPresenter;
import com.talrivan.newaction.appstart.presenter.SetZonePresenter;
import com.talrivan.newaction.appstart.view.LoginView;
import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.auth.TokenBridge;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.umeng.analytics.MobclickAgent;

import tech.selretra.action.R;
import tech.selretra.action.databinding.ActivityLoginBinding;

// 登录页面
public class LoginActivity extends BaseActivity implements LoginView.OnLoginViewListener {

    public LoginView layout;
    public LoginViewModel viewModel;

    public LoginPresenter presenter;

    private ActivityLoginBinding binding;

    /**
     * Starts false whenever the activity is created and is not saved, so consent must be given
     * again after recreation.
     */
    private boolean isPrivacyAgreementChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        layout = new LoginView(this);
        layout.setListener(this);
        presenter = new LoginPresenter(this);
        viewModel = new LoginViewModel();
        layout.setShow(viewModel);

        // The field holds the consent state; each tap flips it and pushes the result to the
        // button, so the button only displays it.
        binding.userAgreement.agreementButton.setOnClickListener(view -> {
            isPrivacyAgreementChecked = !isPrivacyAgreementChecked;
            binding.userAgreement.agreementButton.setChecked(isPrivacyAgreementChecked);
        });
        binding.userAgreement.tvClickPrivacy.setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            // The privacy page uses a fixed absolute address, while onAgreementClick builds its
            // address with ActionConstant.formatWebViewUrl.
            intent.putExtra("url", "https://app-host.example/privacy.html");
            startActivity(intent);
        });
    }

    @Override
    public void onRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onForgetPassword() {
        Intent intent = new Intent(this, PasswordResetActivity.class);
        this.startActivity(intent);
    }


    @Override
    public void onLogin() {
        // Consent is checked before anything is sent, so no request goes out without it.
        if (!isPrivacyAgreementChecked) {
            ToastUtils.makeToast(R.string.please_agree_privacy_agreement);
            return;
        }

        if (presenter != null) {
            presenter.login(viewModel, new ModelCallback<UserInfoVo>(this, new TypeToken<UserInfoVo>() {
            }.getType()) {
                @Override
                public void onResponse(UserInfoVo response) {
                    // The same fields are stored as after registration in InfoCompleteActivity, so
                    // those screens and this one must change together.
                    if (StringUtils.isNotEmpty(response.token)) {
                        ActionCache.getInstance().saveToken(response.token);
                        TokenBridge.set(response.token);
                    }
                    MobclickAgent.onProfileSignIn(response.userno);
                    ActionCache.getInstance().saveIMUserName(response.hx_username);
                    ActionCache.getInstance().saveIMPassWord(response.hx_password);
                    ActionCache.getInstance().saveUserNo(response.userno);
                    ActionCache.getInstance().saveIsAdmin(response.auth);
                    LoginActivity.this.toMain();
                }

                @Override
                public void onFailure(int code) {
                    // Every failure code, whatever its cause, is shown as a wrong username or
                    // password.
                    ToastUtils.makeToast(R.string.error_username_or_password);
                }
            });
        }
    }

    @Override
    public void onAgreementClick() {
        Intent intent = new Intent(this, ActionWebViewActivity.class);
        intent.putExtra("title", getString(R.string.user_agreement));
        intent.putExtra("url", ActionConstant.formatWebViewUrl("user_agreement.html"));
        startActivity(intent);
    }

    @Override
    public void forLogin() {
        // Delegates to onLogin, so this entry point passes the same consent check.
        onLogin();
    }


    private void toMain() {
        // This local variable hides the LoginPresenter field of the same name; navigation is left
        // to SetZonePresenter, and this activity does not finish itself here.
        final SetZonePresenter presenter = new SetZonePresenter(this);
        presenter.toMain();
    }

}
