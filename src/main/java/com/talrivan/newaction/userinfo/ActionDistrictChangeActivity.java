/*
 * Lets the user pick between two zones, full and minor, either as a required first choice or as a
 * later change. In first-set mode, a tap on a zone sends changememberzone right away and, on
 * success, opens MainActivity; back is ignored. In change mode, taps only move the check icons and
 * record checkedDistict. The request is sent when the user presses back, and on success the
 * locally stored MineModel is updated and pushed to the server before a dialog offers a restart.
 * The zone cached in ActionCache preselects the matching option in change mode only.
 */
package com.talrivan.newaction.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.activity.AppStartActivity;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;

import tech.selretra.action.R;

public class ActionDistrictChangeActivity extends BaseActivity {

    private ImageView icon_check_play;
    private ImageView icon_check_prof;

    private ViewGroup zone_full;
    private ViewGroup zone_minor;


    /**
     * Zone value of the last tap; it stays 0 until a zone is chosen, and onBackPressed reads 0 as
     * nothing picked.
     */
    private int checkedDistict;// 选择的地区
    /**
     * Read from the "firstSet" intent extra, defaulting to false, and fixed for the life of the
     * screen.
     */
    private boolean firstSet;// 是否首次设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_district);
        firstSet = getIntent().getBooleanExtra("firstSet", false);
        if (firstSet) {
            initTitlebar(R.string.choose_district);
            // The back button is hidden because a first choice must be made; onBackPressed also
            // returns early in this mode.
            btn_back.setVisibility(View.INVISIBLE);
        } else {
            initTitlebar(R.string.change_district);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        findViews();
    }

    private void findViews() {
        icon_check_play = findViewById(R.id.icon_check_play);
        icon_check_prof = findViewById(R.id.icon_check_prof);

        zone_full = findViewById(R.id.zone_full);
        zone_minor = findViewById(R.id.zone_minor);

        zone_full.setOnClickListener(v -> changeToDistrict(ActionConstant.Zone.full));
        zone_minor.setOnClickListener(v -> changeToDistrict(ActionConstant.Zone.minor));

        // Preselection runs only in change mode, where changeToDistrict just updates icons and
        // checkedDistict and sends nothing.
        if (!firstSet) {
            // Any cached value other than full's zone preselects minor.
            if (ActionCache.getInstance().getCurrentDistrict() == ActionConstant.Zone.full.zone) {
                changeToDistrict(ActionConstant.Zone.full);
            } else {
                changeToDistrict(ActionConstant.Zone.minor);
            }
        }
    }

    /**
     * Minor checks the prof icon; every other zone checks the play icon and unchecks the other
     * one.
     */
    private void changeToDistrict(ActionConstant.Zone zone) {
        if (zone == ActionConstant.Zone.minor) {
            icon_check_prof.setImageResource(R.drawable.ic_prof_district_checked);
            icon_check_play.setImageResource(R.drawable.ic_district_unchecked);
        } else {
            icon_check_play.setImageResource(R.drawable.ic_play_district_checked);
            icon_check_prof.setImageResource(R.drawable.ic_district_unchecked);
        }
        checkedDistict = zone.zone;
        // Only first-set mode sends the request on tap; change mode defers it to onBackPressed.
        if (firstSet) {
            ActionApi.changememberzone(checkedDistict, new SingleModelCallback(ActionDistrictChangeActivity.this) {
                @Override
                public void onSuccess() {
                    // 进入主页
                    Intent intent = new Intent(ActionDistrictChangeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (firstSet) return;
        // Leaves without a request if nothing was picked or the pick equals the cached zone; for
        // example, cached full, tap minor, then tap full again gives no request.
        if (checkedDistict == 0 || checkedDistict == ActionCache.getInstance().getCurrentDistrict()) {
            finish();
            return;
        }
        ActionApi.changememberzone(checkedDistict, new SingleModelCallback(ActionDistrictChangeActivity.this) {
            @Override
            public void onSuccess() {
                // 更新本地UserInfo
                MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
                // Without a local MineModel the save and remote sync are skipped, but the restart
                // dialog still shows.
                if (mineModel != null) {
                    mineModel.setCurrent_zone(checkedDistict);
                    ActionUserInfoDb.getInstance().save(mineModel);
                    // 同步到服务端
                    updateUserInfoToRemote();
                }
                showRestartDialog();
            }

            @Override
            public void onFailure(int errorCode) {
                // The screen stays open on failure, so pressing back again retries.
                makeToast("设置失败: "+errorCode);
            }
        });
    }

    private void showRestartDialog(){
        // Not cancelable, so the user must pick restart or later; later returns RESULT_OK to the
        // caller.
        new AlertDialog.Builder(this)
                .setTitle("设置成功")
                .setMessage(checkedDistict == ActionConstant.Zone.minor.zone ? "已切换至未成年人模式，需要重启应用生效" : "已退出未成年人模式，需要重启应用生效")
                .setPositiveButton("立即重启", (dialog, which) -> {
                    restartApp();
                })
                .setNegativeButton("稍后手动重启", (dialog, which) -> {
                    setResult(RESULT_OK); // 返回结果
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    private void restartApp() {
        Intent intent = new Intent(this, AppStartActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole task, so the app starts fresh at
        // AppStartActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void updateUserInfoToRemote() {
        // Sends the MineModel just saved, read back from ActionUserInfoDb, with a null callback,
        // so the result is not handled.
        ActionApi.modPrivateInfo("no_getui_gid", ActionUserInfoDb.getInstance().getMineModel(), null);
    }
}
