/*
 * Retrofit endpoint that sends an empty POST to nullifyAccount under the client's base URL.
 */
package com.talrivan.newaction.apiv2

import retrofit2.Call
import retrofit2.http.POST

interface UserNullifyService {
    /**注销账号 */
    @POST("nullifyAccount")
    fun nullifyAccount(): Call<BaseResponse<NullifyAccountResponseDTO?>?>?
}
