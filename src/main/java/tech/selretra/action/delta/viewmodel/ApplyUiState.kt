/*
 * Models the apply screen as one of three states: loading, able to apply with a recruitment card
 * and selectable roles, or already joined.
 */
package tech.selretra.action.delta.viewmodel

import androidx.compose.runtime.Stable
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.network.dto.CastMember

sealed interface ApplyUiState {
     @Stable data object Loading : ApplyUiState
     data class CanApply(
        val recruitCard: RecruitmentCard,
        val availableRoles: List<CastMember>
    ) : ApplyUiState
     data class AlreadyJoined(
        val recruitCard: RecruitmentCard
    ) : ApplyUiState
}
