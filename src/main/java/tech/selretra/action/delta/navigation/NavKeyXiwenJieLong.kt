/*
 * Serializable Navigation 3 key with no arguments, so any two uses compare equal.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyXiwenJieLong : NavKey
