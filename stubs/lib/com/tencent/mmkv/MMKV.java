// Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV (not the library: the served one needs its
// native library, which does not load on the JVM host). Written from the app's calls: a
// key-value store kept in the application context's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One store per ID, each a SharedPreferences file "mmkv_&lt;id&gt;" of the context given to
 * {@link #initialize(Context)} (ActionApplication calls it first thing). {@link #defaultMMKV()}
 * is the store "default"; the MMKV-KMP stand-in (com.ctrip.flight.mmkv) reads and writes that
 * same store.
 */
public class MMKV {

    /** Accepted for the app's calls; a SharedPreferences file is shared by the whole process. */
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "default";
    private static volatile Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Must run before any store is opened. */
    public static void initialize(Context context) {
        // Nothing is returned here, while MMKV's initialize returns its root folder path.
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, MULTI_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize(context) has not been called");
        }
        // mode is ignored here; in MMKV, MULTI_PROCESS_MODE keeps one store in step between
        // processes.
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    /** Stores the value under key at once; returns whether it was written. */
    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
