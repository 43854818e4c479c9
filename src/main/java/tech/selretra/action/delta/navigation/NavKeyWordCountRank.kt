/*
 * Serializable Navigation 3 key with no arguments, so every use is the same instance.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyWordCountRank : NavKey
