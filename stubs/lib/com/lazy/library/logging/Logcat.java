// Stand-in for com.lazy.library.logging.Logcat (not the library; no registry serves it). Written
// from the app's calls: writes to android.util.Log.
package com.lazy.library.logging;

import android.util.Log;

public final class Logcat {
    private static final String TAG = "Logcat";

    private Logcat() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
