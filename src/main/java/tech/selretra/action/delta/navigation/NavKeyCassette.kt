/*
 * Serializable navigation key with no arguments; as a single shared object, every reference to it
 * is equal.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object NavKeyCassette : NavKey
