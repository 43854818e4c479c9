/*
 * Serializable user record; avatar defaults to null and online status to false.
 */
package tech.selretra.action.delta.im

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val name: String,
    val avatar: String? = null,
    val isOnline: Boolean = false,
)
