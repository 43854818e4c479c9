/*
 * Serializable navigation key; equal theaterId values make keys compare equal.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyTheaterAct(val theaterId: Int) : NavKey
