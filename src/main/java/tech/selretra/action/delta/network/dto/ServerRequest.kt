package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 请求包装类
 * [request] 为请求项列表，[T] 为请求项参数的类型
 */
@Serializable
data class ServerRequest<T>(
    val request: List<ServerRequestItem<T>>
)
