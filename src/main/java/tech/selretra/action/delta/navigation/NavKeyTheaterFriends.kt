/*
 * Navigation key with no arguments; as a data object it is one shared instance with a readable
 * toString.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyTheaterFriends: NavKey
