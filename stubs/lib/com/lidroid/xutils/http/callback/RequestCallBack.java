// Stand-in for lidroid xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (not the
// library; no registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Result of an {@link com.lidroid.xutils.HttpUtils} request; both methods are called on the main
 * thread, exactly one of them per request.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
