package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * One message of a one-by-one thread. Nothing reads a message's fields yet, so none are declared;
 * the client's Json ignores the unknown keys.
 */
@Serializable
class OneByOneMessageListVO
