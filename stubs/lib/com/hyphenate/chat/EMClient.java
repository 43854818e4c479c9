// Stand-in for Easemob (Hyphenate) IM's EMClient: the served SDK needs its native library, which
// can't load on the JVM host, and no IM service runs here (README). No one is signed in to it.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return false;
    }
}
