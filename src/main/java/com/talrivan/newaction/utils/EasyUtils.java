/*
 * Tells whether the app is in the foreground by scanning the running processes for a foreground
 * one named exactly like the package.
 */
package com.talrivan.newaction.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    /**
     * True when this app's process is the one the user is looking at.
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
