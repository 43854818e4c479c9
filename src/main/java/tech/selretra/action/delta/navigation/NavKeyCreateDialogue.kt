/*
 * Serializable navigation key that holds a whole ScriptDetailDto, so ScriptDetailDto must be
 * serializable as well.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable
import tech.selretra.action.delta.network.dto.ScriptDetailDto

@Serializable
data class NavKeyCreateDialogue(val script: ScriptDetailDto) : NavKey
