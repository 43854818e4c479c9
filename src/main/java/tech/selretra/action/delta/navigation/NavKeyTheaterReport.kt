/*
 * Navigation key carrying a theater id, serializable so a saved back stack can restore it.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyTheaterReport(
    val theaterId: Int
): NavKey
