/*
 * Models a lorebook creation request as idle, loading, success with an optional LorebookDto, or
 * failure with a message.
 */
package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.network.dto.LorebookDto

sealed interface CreateLorebookState {
    data object Idle    : CreateLorebookState
    data object Loading : CreateLorebookState
    data class  Success(val lorebook: LorebookDto? = null) : CreateLorebookState
    data class  Error(val message: String) : CreateLorebookState
}
