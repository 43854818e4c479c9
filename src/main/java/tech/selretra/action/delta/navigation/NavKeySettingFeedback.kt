/*
 * Argument-free navigation key; being a data object, it has a single instance.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySettingFeedback : NavKey
