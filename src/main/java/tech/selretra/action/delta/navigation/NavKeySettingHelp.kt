/*
 * Argument-free serializable navigation key; all references point at one instance.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySettingHelp : NavKey
