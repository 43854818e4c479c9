// Stand-in for lidroid xUtils 2's com.lidroid.xutils.exception.HttpException (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.exception;

/**
 * Handed to {@link com.lidroid.xutils.http.callback.RequestCallBack#onFailure} when a download
 * fails: an HTTP status other than 2xx, or the I/O error as cause.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
