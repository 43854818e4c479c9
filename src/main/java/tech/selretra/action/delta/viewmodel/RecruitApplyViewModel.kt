/*
 * Drives the recruitment apply page. initWithCard uses the card's cast to decide whether the
 * current user already holds a role or can pick an open one, and apply asks the server to join and
 * moves the page to AlreadyJoined on success. uiState stays Loading until initWithCard is called,
 * and refusals appear separately in applyError.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.network.RoomApi
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.storage.TokenStorage

class RecruitApplyViewModel(
    private val userService: UserService,
    private val roomApi: RoomApi,
    private val tokenStorage: TokenStorage
) : ViewModel() {
    private val _uiState = MutableStateFlow<ApplyUiState>(ApplyUiState.Loading)
    val uiState: StateFlow<ApplyUiState> = _uiState.asStateFlow()

    /** The server's message when the last apply was refused (null: none). */
    private val _applyError = MutableStateFlow<String?>(null)
    val applyError: StateFlow<String?> = _applyError.asStateFlow()

    /** Applies for the role (its avatar id) through room/join; once the server accepts, the page shows AlreadyJoined and onJoined runs. */
    fun apply(card: RecruitmentCard, characterId: String, onJoined: () -> Unit) {
        viewModelScope.launch {
            // runCatching turns a thrown exception into a code-500 response carrying its message,
            // so network failures and server refusals both end in applyError.
            val answer = runCatching { roomApi.join(tokenStorage.getAccessToken().orEmpty(), card.id, characterId) }
                .getOrElse { CommonResponse(500, it.message ?: "报名失败") }
            if (answer.code == 200) {
                _uiState.value = ApplyUiState.AlreadyJoined(card)
                onJoined()
            } else _applyError.value = answer.message
        }
    }

    fun initWithCard(card: RecruitmentCard) {
        val myId = userService.getMyId()
        // For example, if one role in the cast is held by my id, the state is AlreadyJoined.
        // Otherwise a cast of three with two null userIds gives CanApply listing those two roles.
        val alreadyJoined = card.cast.any { it.userId == myId }
        if (alreadyJoined) {
            _uiState.value = ApplyUiState.AlreadyJoined(card)
        } else {
            val availableRoles = card.cast.filter { it.userId == null }
            _uiState.value = ApplyUiState.CanApply(
                recruitCard = card,
                availableRoles = availableRoles
            )
        }
    }
}
