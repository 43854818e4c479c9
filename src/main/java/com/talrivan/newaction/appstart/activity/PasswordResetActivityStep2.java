/*
 * Second step of a password reset, reusing the code-entry screen of
 * RegisterActivityInputValidateCode. onCreate relabels the screen, hides the third-party and
 * invite-code fields and shows the password field as a new password. When the inherited code check
 * calls onValidateSuccess, resetPassword sends the inherited viewModel through LoginPresenter. On
 * success a toast appears and the user goes back to LoginActivity, with the screens above it
 * cleared.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.presenter.LoginPresenter;
import com.talrivan.newaction.commons.tools.ToastUtils;

import tech.selretra.action.R;

public class PasswordResetActivityStep2 extends RegisterActivityInputValidateCode {

	private LoginPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitlebar(R.string.forget_password);
		hideBottom();
		// The presenter is created after super.onCreate, so it exists before onValidateSuccess can
		// call resetPassword.
		if (presenter == null) {
			presenter = new LoginPresenter(this);
		}
	}

	private void hideBottom() {
		// layout_2 and viewModel belong to the parent class; only their visibility and hint change
		// here.
		layout_2.layout_third_login.setVisibility(View.GONE);
		layout_2.et_password.editText.setHint(R.string.input_new_password);
		layout_2.et_invite_code.setVisibility(View.GONE);
	}

	private void resetPassword() {
		presenter.resetPassword(viewModel, new ActionRequestCallback() {
			@Override
			public void onSuccess() {
				// 已经成功设置新密码
				ToastUtils.makeToast(R.string.password_has_reset);
				// 回到登录Activity
				Intent intent = new Intent(PasswordResetActivityStep2.this, LoginActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, when a LoginActivity already runs in the task, the
				// registration and reset screens above it are closed and that instance is reused.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PasswordResetActivityStep2.this.startActivity(intent);
				PasswordResetActivityStep2.this.finish();
			}

			@Override
			public void onFailure(int code) {

			}
		});
	}

	@Override
	public void onValidateSuccess() {
			resetPassword();

	}
}
