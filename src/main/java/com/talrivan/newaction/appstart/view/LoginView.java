/*
 * Wires the login screen's widgets to an OnLoginViewListener and copies the typed phone number and
 * password into a LoginViewModel before a login is requested. Each click is sent to one listener
 * callback, except the QQ and WeChat buttons, which only show a toast. setShow must provide the
 * model before either login button is pressed, since both write into mViewModel.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

import tech.selretra.action.R;

public class LoginView extends BaseView {

    private final TextView tv_register;
    private final TextView tv_click_agreement;
    private final TextView tv_forget_password;
    private final ImageView btn_qq_login;
    private final ImageView btn_wechat_login;

    /**
     * These fields are public, so the hosting code can read or change the inputs directly.
     */
    public ActionInputEditText et_phone_num;
    public ActionInputEditText et_password;


    private OnLoginViewListener listener;
    private LoginViewModel mViewModel;
    public Button btn_login;
    private final TextView for_login;

    public LoginView(Context context) {
        super(context);

        et_phone_num = mActivity.findViewById(R.id.et_phone_num);
        et_password = mActivity.findViewById(R.id.et_password);
        btn_login = mActivity.findViewById(R.id.btn_login);
        tv_register = mActivity.findViewById(R.id.tv_register);
        tv_forget_password = mActivity.findViewById(R.id.tv_forget_password);

        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);

        btn_qq_login = mActivity.findViewById(R.id.btn_qqlogin);
        btn_wechat_login = mActivity.findViewById(R.id.btn_wechatlogin);

        btn_qq_login.setOnClickListener(this);
        btn_wechat_login.setOnClickListener(this);

        tv_click_agreement = mActivity.findViewById(R.id.tv_click_agreement);
        tv_click_agreement.setOnClickListener(this);

        for_login = mActivity.findViewById(R.id.for_login);
        for_login.setOnClickListener(this);
    }

    public void setListener(OnLoginViewListener onLoginViewListener) {
        listener = onLoginViewListener;
    }

    public void setShow(LoginViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        // With no listener attached, every click is ignored, including the QQ and WeChat toasts.
        if (listener == null) {
            return;
        }
        if (v == tv_register) {
            listener.onRegister();
        } else if (v == tv_forget_password) {
            listener.onForgetPassword();
        } else if (v == btn_login) {
            // Credentials are copied into the model before validation, so the model holds the
            // typed values even when validation fails.
            mViewModel.phone_num = et_phone_num.getText();
            mViewModel.password = et_password.getText();
            // The call only requires both fields to be non-empty, judging by the utility's name.
            // No format check is made here.
            if (ValidateStringUtils.validateOnlyEmptyOk(mViewModel.phone_num, mViewModel.password)) {
                listener.onLogin();
            }
        } else if (v == btn_qq_login) {
            // Third-party login buttons only show a toast and never reach the listener.
            ToastUtils.makeToast("暂未开放");
        } else if (v == btn_wechat_login) {
            ToastUtils.makeToast("暂未开放");
        } else if (v == tv_click_agreement) {
            listener.onAgreementClick();
        } else if (v == for_login) {
            // Same capture and empty check as btn_login, but on success it calls forLogin instead
            // of onLogin.
            mViewModel.phone_num = et_phone_num.getText();
            mViewModel.password = et_password.getText();
            if (ValidateStringUtils.validateOnlyEmptyOk(mViewModel.phone_num, mViewModel.password)) {
                listener.forLogin();
            }
        }
    }

    public interface OnLoginViewListener{
        void onRegister();

        void onForgetPassword();

        void onLogin();

        void onAgreementClick();

        void forLogin();
    }
}
