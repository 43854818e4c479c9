/*
 * Second registration step. It requests a verification code for the phone number passed in, and
 * checks the entered code when the finish button is tapped. On success it forwards the phone
 * number, password and invite code to InfoCompleteActivity. RegisterView supplies the inputs and
 * button callbacks, RegisterViewModel holds the values, and GetValidateCodeUtils both sends and
 * checks the code.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.appstart.view.RegisterView;
import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.GetValidateCodeUtils;

import tech.selretra.action.R;

//输入密码
public class RegisterActivityInputValidateCode extends BaseActivity implements RegisterView.RegisterViewListener,
        GetValidateCodeUtils.OnValidateListener {
    /**
     * Extra key the caller must set; beginRegister forwards the number under the same literal key.
     */
    public static final String PARAM_PHONE_NUM = "param_phone_num";
    public RegisterView layout_2;
    public RegisterViewModel viewModel;
    public GetValidateCodeUtils getValidateCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);
        layout_2 = new RegisterView(this);
        // getExtras() must carry PARAM_PHONE_NUM, because a launch without extras fails here.
        viewModel = new RegisterViewModel(getIntent().getExtras().getString(PARAM_PHONE_NUM), this);

        getValidateCodeUtils = new GetValidateCodeUtils();
        getValidateCodeUtils.init(this);

        // The send-code button is turned off before the first request, then handed to the helper
        // together with the number.
        layout_2.et_code.rightText.setEnabled(false);
        // 获取验证码的接口
        getValidateCodeUtils.getValidationCode(viewModel.phone_num, layout_2.et_code.rightText);
        layout_2.setListener(this);
        layout_2.setShow(viewModel);
        initTitlebar(R.string.register);
    }

    @Override
    public void onFinishBtnClick() {
        // 判断验证码是否正确
        getValidateCodeUtils.validateCode(viewModel.phone_num, viewModel.validate_code, this);
    }

    /**
     * 验证码正确
     * 开始设置基本信息操作
     */
    private void beginRegister() {
        Intent intent = new Intent(this, InfoCompleteActivity.class);
        intent.putExtra("param_phone_num", viewModel.phone_num);
        intent.putExtra("param_password", viewModel.password);
        intent.putExtra("param_invite_code", viewModel.invite_code);
        startActivity(intent);
    }

    @Override
    public void onValidateSuccess() {
        beginRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before the helper was built.
        if (getValidateCodeUtils != null) getValidateCodeUtils.onDestroy();
    }
}
