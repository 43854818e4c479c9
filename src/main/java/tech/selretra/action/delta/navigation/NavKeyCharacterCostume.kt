/*
 * Serializable navigation key that carries a character id for the character costume destination.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyCharacterCostume(val characterId: Int) : NavKey
