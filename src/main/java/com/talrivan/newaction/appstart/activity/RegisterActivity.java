/*
 * First registration step: phone number entry, a consent toggle and links to the agreement,
 * privacy and overseas pages. Tapping get-code needs consent and a phone number that passes
 * validatePhoneOk; the server is then asked whether the number exists. The reply goes to
 * parseDataForCode, which opens RegisterActivityInputValidateCode through startGetValidateCode.
 * Both methods can be overridden, and PasswordResetActivity reverses the existence rule and
 * changes the next screen.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.userinfo.datamodel.PhoneExistVO;

import tech.selretra.action.R;
import tech.selretra.action.databinding.ActivityRegisterBinding;

// 注册页面
public class RegisterActivity extends BaseActivity {

    /**
     * Package-private so PasswordResetActivity can read the phone field from the binding.
     */
    ActivityRegisterBinding binding;

    boolean isPrivacyAgreementChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initTitlebar(R.string.register);
        
        // The field holds the consent state; each tap flips it and updates the button to match.
        binding.userAgreement.agreementButton.setOnClickListener(view -> {
            isPrivacyAgreementChecked = !isPrivacyAgreementChecked;
            binding.userAgreement.agreementButton.setChecked(isPrivacyAgreementChecked);
        });
        binding.userAgreement.tvClickAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://app-host.example/user_agreement.html");
            startActivity(intent);
        });
        binding.userAgreement.tvClickPrivacy.setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://app-host.example/privacy.html");
            startActivity(intent);
        });
        binding.outer.setOnClickListener(view -> {
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("title", "海外用户入口");
            // The overseas entry page address is built by ActionConstant.formatWebViewUrl, while
            // the two policy pages use fixed addresses.
            intent.putExtra("url", ActionConstant.formatWebViewUrl("for_abroad.html"));
            startActivity(intent);
        });

        binding.btnGetValidationCode.setOnClickListener(view -> {
            // Consent is checked before the phone number, so a user who has not agreed sees the
            // consent toast even when the number is invalid.
            if (!isPrivacyAgreementChecked) {
                ToastUtils.makeToast(R.string.please_agree_privacy_agreement);
                return;
            }

            if (ValidateStringUtils.validatePhoneOk(binding.etPhoneNum.getText())) {
                isPhoneExist();
            }
        });
    }

    /**
     * 是否存在该号码
     */
    public void isPhoneExist() {
        // The reply goes through parseDataForCode by a virtual call, so a subclass such as
        // PasswordResetActivity receives its own version.
        ActionApi.istelexist(binding.etPhoneNum.getText(), new ModelCallback<PhoneExistVO>(this, new TypeToken<PhoneExistVO>() {
        }.getType()) {
            @Override
            public void onResponse(PhoneExistVO vo) {
                RegisterActivity.this.parseDataForCode(vo);
            }

        });
    }

    public void parseDataForCode(PhoneExistVO vo) {
        if (!vo.getExist()) { // 号码尚未注册， 跳转到注册页面
            startGetValidateCode();
        } else {
            ToastUtils.makeToast(R.string.phone_has_exist);
        }
    }

    /**
     * Protected so subclasses can choose the next screen; the phone number travels under the
     * "param_phone_num" key.
     */
    protected void startGetValidateCode() {
        Intent intent = new Intent(this, RegisterActivityInputValidateCode.class);
        intent.putExtra("param_phone_num", binding.etPhoneNum.getText());
        startActivity(intent);
    }

}
