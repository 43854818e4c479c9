// Stand-in for lidroid xUtils 2's com.lidroid.xutils.util.LogUtils (not the library; no registry
// serves xUtils 2). Written from the app's calls: writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    /** Switches for the debug and error levels; both on until the app sets them. */
    public static boolean allowD = true;
    public static boolean allowE = true;

    private LogUtils() {
    }

    /** Logs at error level, tagged with the simple name of the calling class. */
    public static void e(String content) {
        if (!allowE) return;
        String caller = new Throwable().getStackTrace()[1].getClassName();
        // The tag is only the caller's class name; the xUtils tag also adds the method and line.
        Log.e(caller.substring(caller.lastIndexOf('.') + 1), String.valueOf(content));
    }
}
