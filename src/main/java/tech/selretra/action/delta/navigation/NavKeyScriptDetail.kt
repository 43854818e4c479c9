/*
 * Serializable navigation key whose id and title travel with the destination.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyScriptDetail(
    val id: Int,
    val title: String
) : NavKey
