/*
 * Holds the boolean result of an account-nullify call, filled from the response body by Gson.
 */
package com.talrivan.newaction.apiv2

data class NullifyAccountResponseDTO(
    /**回调数据 */
    var result: Boolean
)
