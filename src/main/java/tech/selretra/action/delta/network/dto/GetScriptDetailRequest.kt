/*
 * Serializable request payload holding a single required actionid with no default.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetScriptDetailRequest(
    val actionid: Int,
)
