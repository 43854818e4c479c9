/*
 * Launch screen that closes itself when it is not the task root and asks for privacy consent until
 * agreement is stored in ActionCache. It then waits about two seconds on a background thread and
 * routes onward. A logged-in user goes to MainActivity. Otherwise an open login is sent with a
 * fixed device id, and both its success and its failure end on FillActorInfoActivity. Back presses
 * are ignored while consent is pending.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talrivan.newaction.activities.FillActorInfoActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tech.selretra.action.R;

public class SplashActivity extends BaseActivity {
    /**
     * Splash delay in milliseconds, used by both branches of startAppLogic.
     */
    private static final int sleepTime = 2000; // 延迟时间
    private ActionDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是任务栈根部时直接关闭
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every onStart, so a user who has not agreed gets a freshly built dialog each
        // time the screen comes back.
        if (!ActionCache.getInstance().isPrivacyPolicyAgreed()) {
            showPrivacyPolicyDialog();
        } else {
            startAppLogic();
        }
    }

    private void showPrivacyPolicyDialog() {
        privacyDialog = new ActionDialog(this);
        privacyDialog.setBigTitle(R.string.privacy_policy_title)
            .setContentRes("欢迎使用本应用！\n\n为了更好地保护您的隐私权益，请您仔细阅读《用户协议》和《隐私政策》。\n\n点击“同意”即表示您已阅读并同意上述协议，我们将按照相关协议为您提供服务。")
            .setOkClickListener(R.string.agree, v -> {
                ActionCache.getInstance().setPrivacyPolicyAgreed(true);
                startAppLogic();
            })
            .setCancelClickListener(R.string.disagree, v -> {
                // 用户不同意，退出应用
                finish();
                System.exit(0);
            });
    }

    private void startAppLogic() {
        // 已登录则进入主页，否则等待后走开放登录
        new Thread(() -> {
            if (ActionHelper.getInstance().isLoggedIn()) {
                long startMills = System.currentTimeMillis();
                // currentMills is measured right after startMills, so it is about 0 and the sleep
                // comes out near the full 2000 ms.
                long currentMills = System.currentTimeMillis() - startMills;
                if (sleepTime - currentMills > 0) {
                    try {
                        Thread.sleep(sleepTime - currentMills);
                    } catch (InterruptedException e) {
                        MobclickAgent.reportError(SplashActivity.this, e);
                        e.printStackTrace();
                    }
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                // 未登录，等2秒钟
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    MobclickAgent.reportError(SplashActivity.this, e);
                    e.printStackTrace();
                }
                String phoneId = getPhoneId();
                login(phoneId);
            }
        }).start();
    }

    private String getPhoneId() {
        // 固定的设备标识
        return "NO IMEI in Action 3.4.10";
    }

    private void login(final String phoneId) {
        ActionApi.openLogin(phoneId, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
                finish();
            }

            // IM credentials from jsonObject are stored in ActionCache before loginHX reads them
            // back.
            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                // 保存环信账号并登录
                ActionCache.getInstance().saveIMUandP(jsonObject);
                loginHX();
            }

            // The error code is sent as a string-valued analytics event before moving on.
            @Override
            public void onFailure(int errorcode) {
                Map<String, String> map = new HashMap<>();
                map.put("code", errorcode +"");
                MobclickAgent.onEvent(SplashActivity.this, "app_start_error_code", map);

                // 失败时仍进入下一页面
                startActivity(new Intent(SplashActivity.this, FillActorInfoActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 如果显示隐私协议弹窗，且用户未同意，禁止返回
        if (privacyDialog != null && !ActionCache.getInstance().isPrivacyPolicyAgreed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reads the credentials saved by onCallBackOb; calling it before they are stored passes
     * whatever ActionCache currently holds.
     */
    public void loginHX() {
        ActionHelper.getInstance().login(ActionCache.getInstance().getIMUserName(),
                ActionCache.getInstance().getIMPassWord());
    }
}
