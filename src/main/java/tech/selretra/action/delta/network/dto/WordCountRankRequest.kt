/*
 * Serializable request payload carrying pindex and pcount, which default to 1 and 20 when not
 * given.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class WordCountRankRequest(
    val pindex: Int = 1,
    val pcount: Int = 20
)
