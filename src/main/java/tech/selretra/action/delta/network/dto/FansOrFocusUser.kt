/*
 * Serializable user record; userid, nickname, avatar and userno have no defaults, so decoding
 * needs all four.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FansOrFocusUser(
    val userid: Int,
    val nickname: String,
    val avatar: String,
    val userno: String,
)
