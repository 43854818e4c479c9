/*
 * Matches the status and navigation bars to a theme: isLight true asks for dark bar icons and
 * colors both bars color_tab_bg, while false uses light icons and color_tab_bg_dark for both.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import tech.selretra.action.R;

public class SystemDecorUtils {
    public static void setupSystemBars(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
        wic.setAppearanceLightStatusBars(isLight);
        wic.setAppearanceLightNavigationBars(isLight);
        window.setStatusBarColor(activity.getColor(isLight ? R.color.color_tab_bg : R.color.color_tab_bg_dark));
        window.setNavigationBarColor(activity.getColor(isLight ? R.color.color_tab_bg : R.color.color_tab_bg_dark));
    }
}
