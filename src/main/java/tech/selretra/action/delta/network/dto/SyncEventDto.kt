/*
 * Sealed base of sync events; serialization picks the concrete subclass from a discriminator
 * value.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
sealed interface SyncEventDto
