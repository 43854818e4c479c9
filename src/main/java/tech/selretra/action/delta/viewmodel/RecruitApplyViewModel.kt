package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.model.RecruitmentCard

class RecruitApplyViewModel(
    private val userService: UserService
) : ViewModel() {
    private val _uiState = MutableStateFlow<ApplyUiState>(ApplyUiState.Loading)
    val uiState: StateFlow<ApplyUiState> = _uiState.asStateFlow()

    fun initWithCard(card: RecruitmentCard) {
        val myId = userService.getMyId()
        // Membership is checked first, so a user already in the cast gets AlreadyJoined even when
        // open roles remain.
        val alreadyJoined = card.cast.any { it.userId == myId }
        if (alreadyJoined) {
            _uiState.value = ApplyUiState.AlreadyJoined(card)
        } else {
            // A role with a null userId is unfilled; the list may be empty and still yields
            // CanApply.
            val availableRoles = card.cast.filter { it.userId == null }
            _uiState.value = ApplyUiState.CanApply(
                recruitCard = card,
                availableRoles = availableRoles
            )
        }
    }
}
