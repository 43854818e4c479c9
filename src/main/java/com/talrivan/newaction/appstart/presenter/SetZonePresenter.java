/*
 * Routes SetZoneActivity to MainActivity after making sure a zone is recorded. With no selection
 * it first tells the server to use the full zone. With a selection it relies on a cached zone;
 * without one it loads the private info, sets the full zone when the zone is unknown, and saves
 * the profile locally. Every path ends in jumpToMain, which finishes the current activity.
 */
package com.talrivan.newaction.appstart.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;

/**
 * 用于SetZoneActivity的Presenter
 */
public class SetZonePresenter {
    private final Context context;
    private final BaseActivity activity;

    public SetZonePresenter(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other Context fails with a ClassCastException
        // here.
        this.activity = (BaseActivity) context;
    }

    public void toMain(boolean isCheck) {
        if (!isCheck) {
            // 未选择时，通知后台设置为全城
            ActionApi.changememberzone(ActionConstant.Zone.full.zone, new SingleModelCallback(activity) {
                @Override
                public void onSuccess() {
                    jumpToMain();
                }
            });
            return;
        }
        if (!ActionCache.getInstance().hasSetZone()) {
            // 本地未记录区域时，先获取个人信息确认
            ActionApi.getPrivateInfo(new ModelCallback<MineModel>(activity, new TypeToken<MineModel>(){}.getType()) {
                @Override
                public void onResponse(MineModel model) {
                    if (model.getCurrent_zone() == ActionConstant.Zone.unknown.zone) {
                        // 如果没有设置过,先默认设置全城
                        model.setCurrent_zone(ActionConstant.Zone.full.zone);
                        ActionApi.changememberzone(ActionConstant.Zone.full.zone, new SingleModelCallback(activity) {
                            @Override
                            public void onSuccess() {
                                jumpToMain();
                            }
                        });
                    } else {
                        jumpToMain();
                    }
                    // 本地记录个人信息（含专区）
                    ActionUserInfoDb.getInstance().save(model);
                }
            });
        } else {
            jumpToMain();
        }
    }

    private void jumpToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task
        // before that activity is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public void toMain() {
        toMain(true);
    }
}
