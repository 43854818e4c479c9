/*
 * First step of a password reset, built on RegisterActivity's phone screen and its number check.
 * The title changes and the third-party login area is hidden. The existence check is reversed:
 * this screen continues only when the number is already registered. It then opens
 * PasswordResetActivityStep2 with the phone number instead of the registration code screen.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.userinfo.datamodel.PhoneExistVO;

import tech.selretra.action.R;

public class PasswordResetActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitlebar(R.string.forget_password);
        hideBottom();
    }

    private void hideBottom() {
        findViewById(R.id.layout_third_login).setVisibility(View.GONE);
    }


    @Override
    public void parseDataForCode(PhoneExistVO vo) {
        if (!vo.getExist()) { // 号码不存在
            // The reverse of registration: an unknown number cannot be reset, so a toast appears
            // and the flow stops here.
            ToastUtils.makeToast(R.string.phone_is_not_exist);
            return;
        }

        startGetValidateCode();
    }


    @Override
    protected void startGetValidateCode() {
        Intent intent = new Intent(this, PasswordResetActivityStep2.class);
        // Uses the same extra key that RegisterActivity passes to the code screen, which the
        // step-two screen inherits.
        intent.putExtra("param_phone_num", binding.etPhoneNum.getText());
        startActivity(intent);
    }


}
