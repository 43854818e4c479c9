/*
 * Argument-free navigation key, one shared instance that kotlinx.serialization can encode.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySettingAbout : NavKey
