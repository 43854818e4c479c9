/*
 * Argument-free serializable Navigation 3 key, so saving it stores only its type.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyXiwen : NavKey
