package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * @param params 请求对象
 * @param if_ver 版本号
 */
@Serializable
data class ServerRequestItem<T>(
    val `if`: String,
    val params: T,
    val if_ver: Int
)
