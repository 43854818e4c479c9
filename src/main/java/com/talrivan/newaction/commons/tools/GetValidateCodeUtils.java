/*
 * Runs the SMS code flow for one form; init must come first, because both requests use the service
 * it creates. getValidationCode disables the button and sends the code: an OK status starts the
 * countdown, while any failure, and the end of the countdown, go through resetButton, which
 * re-enables the button and binds its click to a resend. validateCode stands alone and reaches the
 * listener only on acceptance. The single timer field is shared, so a new countdown cancels the
 * old one and onDestroy stops whichever is running.
 */
package com.talrivan.newaction.commons.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.talrivan.newaction.apiv2.RetrofitClientBuilderKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the SMS verification code and checks it through VerificationCodeService. While a code is
 * on its way the button shows a 60 second countdown; afterwards it asks again on tap.
 */
public class GetValidateCodeUtils {
    /**
     * The status the SMS service returns for a sent or accepted code.
     */
    private static final String STATUS_OK = "OK";
    /**
     * 60 000 ms with a 1000 ms tick, so the button counts down by whole seconds from about 60s.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private VerificationCodeService service;
    private CountDownTimer timer;

    public interface OnValidateListener {
        void onValidateSuccess();
    }

    public void init(Context context) {
        service = RetrofitClientBuilderKt.build().create(VerificationCodeService.class);
    }

    /**
     * Sends a code to the phone and counts down on the button; the button is enabled again when
     * the countdown ends or the send fails.
     */
    public void getValidationCode(final String phone, final TextView button) {
        // The button is disabled before the request so that repeated taps can't queue more sends
        // while one is in flight.
        button.setEnabled(false);
        service.sendVerificationCode(new SendSmsRequest(phone)).enqueue(new Callback<SendSmsResponse>() {
            @Override
            public void onResponse(Call<SendSmsResponse> call, Response<SendSmsResponse> response) {
                SendSmsResponse body = response.body();
                // A 2xx reply with no body, or with a status other than OK, is handled as a failed
                // send.
                if (response.isSuccessful() && body != null && STATUS_OK.equals(body.getStatus())) {
                    startCountDown(phone, button);
                } else {
                    // The service's own message is preferred; the fixed text is used only when
                    // there is no body.
                    ToastUtils.makeToast(body != null ? body.getMessage() : "验证码发送失败");
                    resetButton(phone, button);
                }
            }

            @Override
            public void onFailure(Call<SendSmsResponse> call, Throwable t) {
                ToastUtils.makeToast("验证码发送失败");
                resetButton(phone, button);
            }
        });
    }

    /**
     * Checks the code for the phone; only an accepted code reaches the listener.
     */
    public void validateCode(String phone, String code, final OnValidateListener listener) {
        service.verifyCode(new VerifySmsRequest(phone, code)).enqueue(new Callback<VerifySmsResponse>() {
            @Override
            public void onResponse(Call<VerifySmsResponse> call, Response<VerifySmsResponse> response) {
                VerifySmsResponse body = response.body();
                if (response.isSuccessful() && body != null && STATUS_OK.equals(body.getStatus())) {
                    if (listener != null) {
                        listener.onValidateSuccess();
                    }
                } else {
                    ToastUtils.makeToast(body != null ? body.getMessage() : "验证码错误");
                }
            }

            @Override
            public void onFailure(Call<VerifySmsResponse> call, Throwable t) {
                ToastUtils.makeToast("验证失败，请检查网络");
            }
        });
    }

    private void startCountDown(final String phone, final TextView button) {
        // Only one countdown runs per instance: a repeated send restarts it from the full 60
        // seconds.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59 400 ms left shows "59s".
                button.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetButton(phone, button);
            }
        };
        timer.start();
    }

    private void resetButton(final String phone, final TextView button) {
        button.setText("重新获取");
        button.setEnabled(true);
        // The lambda captures this phone, so a resend goes to the number first given even if the
        // input has changed since.
        button.setOnClickListener(v -> getValidationCode(phone, button));
    }

    /**
     * Stops the countdown so it no longer touches the button of a closed screen.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
