// Stand-in for lidroid xUtils 2's com.lidroid.xutils.http.ResponseInfo (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request; for a download, {@link #result} is the written file.
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
