// Stand-in for PictureSelector v2's com.luck.picture.lib.tools.ScreenUtils (not the library; no
// registry serves it). Written from the app's calls.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Height of the system status bar in pixels, from the platform's status_bar_height; 0 if unknown. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
