/*
 * Launch screen that makes sure the user has agreed to the user policy before routing into the
 * app. onCreate leaves at once when this activity is not its task's root. Otherwise it shows the
 * version, shows a toast for each "conflict" or "token_expired" flag in the intent, and checks the
 * stored agreement. Without a stored agreement a dialog appears, and its two policy labels are
 * made clickable once the dialog exists. Agreeing, or an agreement saved earlier, sets
 * hasCheckedPolicy, which toNextPage requires before it waits three seconds and opens login, minor
 * mode or the main screen.
 */
package com.talrivan.newaction.appstart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.appstart.presenter.SetZonePresenter;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.minor.MinorModeActivity;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import tech.selretra.action.R;
import tech.selretra.action.databinding.ActivityAppstartBinding;

// 启动页
public class AppStartActivity extends BaseActivity {

    private ActivityAppstartBinding binding;

    /**
     * checkUserPolicyAgreement reads this preferences file and key and saveUserPolicyAgreement
     * writes them, so both methods must keep using the same pair or the agreement is never found
     * again.
     */
    private static final String PREF_NAME = "app_config";
    private static final String KEY_AGREED_POLICY = "agreed_user_policy";

    /**
     * toNextPage does nothing until this is true, and it is set only once agreement is known,
     * either stored earlier or just given in the dialog.
     */
    private boolean hasCheckedPolicy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another activity already sits under this one in the task, the screen closes at once
        // instead of replaying the start flow; binding stays unset, so nothing below may run in
        // that case.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        binding = ActivityAppstartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        displayVersionInfo();
        // permissionUtils belongs to the base class; it is created here so that
        // onRequestPermissionsResult has a helper to forward results to.
        permissionUtils = new ActionPermissionUtils(this);
        
        // Whoever restarts this screen sets these extras; they are independent, so both toasts can
        // appear on one launch.
        boolean isConflict = getIntent().getBooleanExtra("conflict", false);
        if (isConflict) {
            ToastUtils.makeToast(R.string.account_conflict);
        }

        boolean isTokenExpired = getIntent().getBooleanExtra("token_expired", false);
        if (isTokenExpired) {
            ToastUtils.makeToast(R.string.token_expired);
        }
        
        checkUserPolicyAgreement();
    }

    private void displayVersionInfo() {
        // The format resource receives the integer versionCode first and versionName second, so
        // its placeholders must follow that order.
        int versionCode = ActionApplication.getInstance().getLocalPackageInfo().versionCode;
        String versionName = ActionApplication.getInstance().getLocalPackageInfo().versionName;
        binding.tvVersion.setText(getString(R.string.version_info, versionCode, versionName));
    }

    private void checkUserPolicyAgreement() {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean agreed = sp.getBoolean(KEY_AGREED_POLICY, false);

        // A missing key reads as false, so a first launch or cleared app data always shows the
        // dialog.
        if (!agreed) {
            showUserPolicyDialog();
        } else {
            hasCheckedPolicy = true;
            toNextPage();
        }
    }

    private void showUserPolicyDialog() {
        ActionDialog dialog = new ActionDialog(this);

        String content = createClickableContent();
        
        // Disagreeing shows a toast, finishes and ends the whole process with System.exit(0).
        // Agreeing saves the flag first, then sets hasCheckedPolicy, so the guard in toNextPage
        // lets the route through.
        dialog.setBigTitle(R.string.user_agreement_title)
                .setContentRes(content)
                .setCancelClickListener(R.string.disagree, view -> {
                    ToastUtils.makeToast(R.string.must_agree_to_continue);
                    finish();
                    System.exit(0);
                })
                .setOkClickListener(R.string.agree, view -> {
                    saveUserPolicyAgreement();
                    hasCheckedPolicy = true;
                    toNextPage();
                });

        // The dialog text is plain when set; this step later replaces it in the view with a
        // version that has clickable spans.
        setupClickableLinks(dialog);
    }

    private String createClickableContent() {
        return "欢迎使用本应用！\n\n" +
                "请您务必审慎阅读、充分理解\u201C用户协议\u201D和\u201C隐私政策\u201D各条款，包括但不限于：" +
                "为了更好的向您提供服务，我们需要收集您的设备标识、操作日志等信息用于分析、优化应用性能。\n\n" +
                "您可阅读《用户协议》和《隐私政策》了解详细信息。如果您同意，请点击\u201C同意\u201D开始接受我们的服务。";
    }

    private void setupClickableLinks(ActionDialog dialog) {
        // The lookup is posted to the current thread's queue so it runs after the present work
        // finishes. Any exception is only printed, which leaves the dialog readable but without
        // clickable links.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog.dlg != null && dialog.dlg.getWindow() != null) {
                        TextView contentView = dialog.dlg.getWindow().findViewById(R.id.title);
                        if (contentView != null) {
                            setupClickableText(contentView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupClickableText(TextView textView) {
        // Links are placed by searching the displayed text, so the labels here must match
        // createClickableContent exactly. indexOf gives the first match or -1, and -1 adds no
        // span. The label is six characters long, so a start of 40 gives a span over 40 to 46.
        String content = textView.getText().toString();
        SpannableString spannableString = new SpannableString(content);

        String userPolicy = "《用户协议》";
        int userPolicyStart = content.indexOf(userPolicy);
        if (userPolicyStart != -1) {
            int userPolicyEnd = userPolicyStart + userPolicy.length();
            ClickableSpan userPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrlInBrowser("https://app-host.example/user_agreement.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Overrides the drawing so the label shows blue and underlined whatever the
                    // theme's link colour is.
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(userPolicySpan, userPolicyStart, userPolicyEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String privacyPolicy = "《隐私政策》";
        int privacyStart = content.indexOf(privacyPolicy);
        if (privacyStart != -1) {
            int privacyEnd = privacyStart + privacyPolicy.length();
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrlInBrowser("https://app-host.example/privacy.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(privacySpan, privacyStart, privacyEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // onClick would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openUrlInBrowser(String url) {
        try {
            // Hands the address to any app that can view it; when no app can, startActivity
            // throws, and the catch shows a toast instead of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeToast("无法打开链接");
        }
    }

    private void saveUserPolicyAgreement() {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_AGREED_POLICY, true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the read on the next launch sees true.
        editor.apply();
    }

    private void toNextPage() {
        if (!hasCheckedPolicy) {
            return;
        }

        // Waits 3000 ms and then picks the route. A logged-in user is sent on through the zone
        // check; anyone else goes to login.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (ActionCache.getInstance().isLogin()) {
                    routeByMinorMode();
                } else {
                    toLogin();
                }
            }
        }, 3000);
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void toMain() {
        // SetZonePresenter does the navigation to the main screen; unlike the other two routes,
        // this method does not call finish itself.
        final SetZonePresenter presenter = new SetZonePresenter(this);
        presenter.toMain();
    }

    private void routeByMinorMode() {
        int currentArea = ActionCache.getInstance().getCurrentDistrict();
        // The stored district is compared with the minor zone's code; a match opens
        // MinorModeActivity and closes this screen.
        if (currentArea == ActionConstant.Zone.minor.zone) {
            Intent intent = new Intent(this, MinorModeActivity.class);
            startActivity(intent);
            finish();
        } else {
            toMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Passes permission results on to the helper created in onCreate. The null check covers
        // the early-finish path, where the helper was never created.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's allActivity collection when it is
        // destroyed.
        ActionApplication.getInstance().allActivity.remove(this);
    }
}
