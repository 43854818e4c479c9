/*
 * Argument-free serializable navigation key; data object gives it a readable toString.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeySettingMinor : NavKey
