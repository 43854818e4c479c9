/*
 * Navigation key that passes only an Int relay id, not a full relay object.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyRelayDetail(
    val relayId: Int
): NavKey
