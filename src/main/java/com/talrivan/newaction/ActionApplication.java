/*
 * Sets up process-wide services once, before any screen opens, and gives every screen shared
 * helpers through the static instance. onCreate fixes the order: the instance and context first,
 * then MMKV, then the request helper, the permission hooks, the local databases, the settings
 * model and Room. The request helper gets its token and version as functions, so each request
 * reads the current values rather than the ones at startup. Screens share the two activity lists,
 * one reusable Toast, and a per-install identifier kept in private preferences.
 */
package com.talrivan.newaction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.talrivan.newaction.commons.permission.PermissionDescription;
import com.talrivan.newaction.commons.permission.PermissionInterceptor;
import com.talrivan.newaction.compat.VersionCodeUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import tech.selretra.action.delta.network.talrivan.AsyncHttpHelper;
import tech.selretra.action.delta.storage.room.RoomLocator;

/**
 * The application named in the manifest. It keeps the process-wide list of open screens and sets
 * up storage, the legacy request helper, the local databases and the settings model before the
 * first activity is created.
 */
public class ActionApplication extends Application {
    private static final String TAG = "ActionApplication";

    /**
     * Null until onCreate runs, so getInstance returns null for any code that runs earlier in the
     * process.
     */
    private static ActionApplication instance;

    /**
     * The application context, set in onCreate.
     */
    public Context context;

    /**
     * Every live BaseActivity adds itself here in onCreate and removes itself in onDestroy; the
     * logout paths finish everything listed and then clear the list.
     */
    public List<Activity> allActivity = new ArrayList<>();

    /**
     * Main screens, finished together with allActivity on logout.
     */
    public List<Activity> mainActivity = new ArrayList<>();

    /**
     * Created on the first showToast call and reused after that.
     */
    private Toast toast;

    public static ActionApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of the setup, so helpers initialised below can already reach
        // getInstance.
        instance = this;
        context = getApplicationContext();

        // The token (TokenBridge) and the draft/check-in stores live in MMKV.
        MMKV.initialize(this);

        // Legacy requests: base address, token and app version for every call; callbacks run on
        // the main thread because they update views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The suppliers are lambdas, so a token saved after login is picked up by the next request
        // without initialising again.
        AsyncHttpHelper.init(new AsyncHttpHelper.Config(
                ActionConstant.SERVICE_URL,
                () -> ActionCache.getInstance().getToken(),
                () -> String.valueOf(VersionCodeUtils.INSTANCE.getVersionCode()),
                msg -> {
                    Log.d(TAG, msg);
                    // The logger and poster are Kotlin function types, which must return
                    // Unit.INSTANCE when called from Java.
                    return Unit.INSTANCE;
                },
                block -> {
                    // Posting to the main looper's handler moves every callback onto the UI
                    // thread, whichever thread finished the request.
                    mainHandler.post(block::invoke);
                    return Unit.INSTANCE;
                }));

        // The app's own permission banner and description for every permission request.
        XXPermissions.setPermissionInterceptor(new PermissionInterceptor());
        XXPermissions.setPermissionDescription(new PermissionDescription());

        // Local databases (chat, user info, details) and the resource managers.
        ActionInitManger.getInstance().initData(this);
        // Settings model, preferences and message controller; BaseActivity reads the model.
        ActionHelper.getInstance().init(this);
        try {
            // A failure here is only printed, so startup carries on without Room.
            RoomLocator.INSTANCE.init(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Version of this installed package, read from the package manager.
     */
    public PackageInfo getLocalPackageInfo() {
        try {
            // Flag 0 asks for the basic package fields only.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must handle null here.
            return null;
        }
    }

    /**
     * The identifier this installation sends as "imei": a random id made once and kept in the
     * "app_install_info" preferences, the same store FillActorInfoStep2Activity uses.
     */
    public String getDeviceIdentifier() {
        // Private preferences are cleared when the app is uninstalled, so a reinstall produces a
        // new identifier.
        SharedPreferences sp = getSharedPreferences("app_install_info", Context.MODE_PRIVATE);
        String installationId = sp.getString("installation_id", null);
        // Only the first call writes, which also records first_install_time once; every later call
        // returns the stored UUID unchanged.
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            sp.edit().putString("installation_id", installationId)
                    .putLong("first_install_time", System.currentTimeMillis())
                    .apply();
        }
        return installationId;
    }

    /**
     * One Toast is reused, so a new message replaces the one on screen.
     */
    public void showToast(String text) {
        // Null or empty text is ignored, and any toast already on screen stays up.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            // Built with the application context, so the cached Toast does not hold on to any
            // activity.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
