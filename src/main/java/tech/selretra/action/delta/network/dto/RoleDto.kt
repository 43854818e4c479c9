package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * One role of a script detail. Nothing reads a role's fields yet, so none are declared; the
 * client's Json ignores the unknown keys.
 */
@Serializable
class RoleDto
