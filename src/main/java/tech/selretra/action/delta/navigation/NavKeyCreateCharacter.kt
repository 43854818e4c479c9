/*
 * Serializable navigation key that carries an integer lorebookId for character creation.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyCreateCharacter(val lorebookId: Int) : NavKey
