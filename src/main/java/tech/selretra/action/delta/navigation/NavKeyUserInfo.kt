/*
 * Navigation key with no arguments; @Serializable lets a saveable back stack persist it.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyUserInfo: NavKey
