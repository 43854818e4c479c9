/*
 * Serializable Navigation 3 key whose only data is the URL string that the destination receives.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyWebview(val encodedUrl: String) : NavKey
