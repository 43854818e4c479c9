package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * One home banner. Nothing reads a banner's fields yet, so none are declared; the client's Json
 * ignores the unknown keys.
 */
@Serializable
class BannerModelDto
