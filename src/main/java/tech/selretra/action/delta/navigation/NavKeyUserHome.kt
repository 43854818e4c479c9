/*
 * Navigation key carrying a user id; equality and hashing come from that id alone.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyUserHome(
    val userId: Int
) : NavKey
