// Stand-in for the Umeng APM (efs) OkHttp network interceptor, which no registry serves (README).
// It records nothing and passes each request on unchanged.
package com.efs.sdk.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
