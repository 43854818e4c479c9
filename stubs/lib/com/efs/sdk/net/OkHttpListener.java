// Stand-in for the Umeng APM (efs) OkHttp event listener, which no registry serves (README).
// Network monitoring reports to a service that isn't here, so it listens to nothing.
package com.efs.sdk.net;

import okhttp3.EventListener;

public final class OkHttpListener {
    private OkHttpListener() {
    }

    public static EventListener.Factory get() {
        return call -> EventListener.NONE;
    }
}
