/*
 * Drives the registration screen: it shows which phone number the verification code was sent to,
 * then gathers the code, password and invite code into a RegisterViewModel. setShow must run
 * before the finish button is used, because it sets mViewModel and the text shown.
 * onFinishBtnClick fires only when the code and password pass validation.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;

import tech.selretra.action.R;

public class RegisterView extends BaseView {

    public ActionInputEditText et_code, et_invite_code;
    public ActionInputEditText et_password;

    public TextView tv_number_sent_to;
    public Button btn_finish;
    /**
     * Looked up but not used elsewhere in this class.
     */
    public ViewGroup layout_third_login;
    public RegisterViewModel mViewModel;

    public RegisterViewListener listener;

    public RegisterView(Context context) {
        super(context);
        et_code = mActivity.findViewById(R.id.et_validate_code);
        et_password = mActivity.findViewById(R.id.et_password);
        tv_number_sent_to = mActivity.findViewById(R.id.tv_number_sent_to);
        btn_finish = mActivity.findViewById(R.id.btn_finish);
        layout_third_login = mActivity.findViewById(R.id.layout_third_login);
        et_invite_code = mActivity.findViewById(R.id.et_invite_code);
        btn_finish.setOnClickListener(this);
    }

    public void setListener(RegisterViewListener registerViewListener) {
        listener = registerViewListener;
    }

    public void setShow(RegisterViewModel viewModel) {
        mViewModel = viewModel;
        // The phone number is placed into the validate_code_has_sent format string, so the model
        // must already hold phone_num.
        tv_number_sent_to.setText(mContext.getString(R.string.validate_code_has_sent, mViewModel.phone_num));
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is attached.
        if (v == btn_finish && listener != null) {
            mViewModel.password = et_password.getText();
            mViewModel.validate_code = et_code.getText();
            // The invite code is stored but left out of validation, so an empty one still lets
            // registration go ahead.
            mViewModel.invite_code = et_invite_code.getText();
             if (ValidateStringUtils.validateCodeAndPassWordOk(mViewModel.validate_code, mViewModel.password)) {
                 listener.onFinishBtnClick();
             }
        }
    }

    public interface RegisterViewListener{
        void onFinishBtnClick();
    }
}
