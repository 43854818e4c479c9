package com.talrivan.newaction.update;

import com.talrivan.newaction.apiv2.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit API for the app update check.
 */
public interface AppUpdateService {
    /**
     * 检查更新
     * {@link UpdateRequestVo}
     * {@link UpdateResponseVo}
     */
    @POST("checkUpdate")
    Call<BaseResponse<UpdateResponseVo>> update(@Body UpdateRequestVo requestVo);
}
