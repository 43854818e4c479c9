/*
 * Navigation key carrying a theater id; as a data class, keys with equal ids compare equal.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyTheaterOps(
    val theaterId: Int
): NavKey
