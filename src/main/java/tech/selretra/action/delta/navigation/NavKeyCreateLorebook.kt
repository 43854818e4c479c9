/*
 * Serializable navigation key with no arguments; being a data object, it has one shared instance.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyCreateLorebook : NavKey
