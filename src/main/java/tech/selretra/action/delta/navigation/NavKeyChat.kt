/*
 * Serializable navigation key that carries the contactId string for a chat destination.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class NavKeyChat(val contactId: String) : NavKey
