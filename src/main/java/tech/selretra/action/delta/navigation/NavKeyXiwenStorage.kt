/*
 * Serializable Navigation 3 key with no arguments, so only one instance ever exists.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyXiwenStorage : NavKey
