/*
 * Serializable, argument-free NavKey singleton, so every use refers to one and the same
 * destination.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyAISettings : NavKey
