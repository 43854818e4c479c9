/*
 * Serializable navigation key with no arguments, declared as a single data object instance.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyHistory : NavKey
