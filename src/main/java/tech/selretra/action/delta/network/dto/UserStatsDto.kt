package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * getprivateinfo read as statistics. Nothing reads its fields yet, so none are declared; the
 * client's Json ignores the unknown keys.
 */
@Serializable
class UserStatsDto
