/*
 * Argument-free serializable navigation key with one instance and generated equality.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySettingLogout : NavKey
