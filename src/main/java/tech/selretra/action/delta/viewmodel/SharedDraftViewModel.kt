/*
 * Keeps a selected script and a draft between screens and turns the draft into a theater-creation
 * request. Callers set the script with setScript before commitDraft. commitDraft caches the draft,
 * builds costumes, calls the API in viewModelScope and publishes Loading, then Success with the
 * theater id or Error, through createState.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import tech.selretra.action.delta.model.ScriptRole
import tech.selretra.action.delta.network.api.TheaterApi
import tech.selretra.action.delta.network.dto.CostumeDto
import tech.selretra.action.delta.network.dto.ScriptDetailDto
import tech.selretra.action.delta.network.dto.TheaterCreateRequest
import tech.selretra.action.delta.network.dto.TheaterOptionsDto
import tech.selretra.action.delta.storage.TokenStorage

/**
 * Shared ViewModel for Draft/Editor state.
 */
class SharedDraftViewModel(
    private val theaterApi: TheaterApi,
    private val tokenStorage: TokenStorage
) : ViewModel() {

    /**
     * Must be set before commitDraft; otherwise commitDraft reports an error and sends no request.
     */
    private val _script = MutableStateFlow<ScriptDetailDto?>(null)
    val script: StateFlow<ScriptDetailDto?> = _script.asStateFlow()

    /**
     * Stays Idle until commitDraft runs; Success carries the theaterId returned by the API.
     */
    private val _createState = MutableStateFlow<UiState<String>>(UiState.Idle)
    val createState: StateFlow<UiState<String>> = _createState

    // Cached draft data
    private val _draft = MutableStateFlow<Draft?>(null)
    val draft: StateFlow<Draft?> = _draft

    fun setScript(s: ScriptDetailDto) {
        _script.value = s
    }

    fun commitDraft(
        title: String, 
        content: String, 
        myRole: ScriptRole, 
        otherRoles: List<ScriptRole>,
        currentUserId: String,
        onFinish: () -> Unit
    ) {
        // The draft is cached before the script check, so draft can be non-null while createState
        // is Error.
        _draft.value = Draft(title, content, myRole, otherRoles)

        // Launch creation
        val scriptData = _script.value ?: run {
            // This returns before any coroutine is launched, so onFinish is not called here.
            _createState.value = UiState.Error("未找到剧本")
            return
        }
        
        Logger.d("SharedDraftViewModel") { "Starting launch..." }

        viewModelScope.launch {
            Logger.d("SharedDraftViewModel") { "Coroutine started execution" }
            _createState.value = UiState.Loading
            try {
                Logger.d("SharedDraftViewModel") { "Coroutine started execution" }
                // Prepare costumes
                val costumes = mutableListOf<CostumeDto>()
                // Player character (me)
                costumes.add(
                    CostumeDto(
                        name = myRole.name,
                        avatarUrl = myRole.imageUrl ?: "",
                        description = myRole.description ?: "",
                        playerUserId = currentUserId
                    )
                )
                // Other characters
                otherRoles.forEach { role ->
                    costumes.add(
                        CostumeDto(
                            name = role.name,
                            avatarUrl = role.imageUrl ?: "",
                            description = role.description ?: "",
                            playerUserId = null
                        )
                    )
                }

                // The player's own role is the first costume and the only one with a playerUserId.
                // For example, myRole plus two other roles gives three costumes, two of them with
                // a null playerUserId. Null image URLs and descriptions are sent as empty strings.
                val request = TheaterCreateRequest(
                    lorebookId = scriptData.id.toString(),
                    name = title,
                    description = content,
                    costumeList = costumes,
                    creatorId = currentUserId,
                    options = TheaterOptionsDto(true, true)
                )

                Logger.d("SharedDraftViewModel") { "Calling API..." }
                // An exception thrown by this call is caught below and becomes an Error state.
                val response = theaterApi.createTheater(tokenStorage.getAccessToken(), request)
                Logger.d("SharedDraftViewModel") { "API returned: ${response.code}" }
                
                // Code 200 alone is not enough; a null data payload also leads to Error with the
                // response message.
                if (response.code == 200 && response.data != null) {
                    _createState.value = UiState.Success(response.data.theaterId)
                } else {
                    _createState.value = UiState.Error(response.message)
                }
            } catch (e: Exception) {
                Logger.e("SharedDraftViewModel", e) { "Error creating theater" }
                _createState.value = UiState.Error(e.message ?: "Unknown error")
            }
        }.invokeOnCompletion { cause ->
            if (cause != null) {
                Logger.e("SharedDraftViewModel") { "Coroutine finished with error/cancellation: $cause" }
            } else {
                // The coroutine ends without a cause on the API-error and caught-exception paths
                // as well, so onFinish runs after Error as well as Success.
                onFinish()
                Logger.d("SharedDraftViewModel") { "Coroutine finished successfully" }
            }
        }
    }

    /**
     * Does not cancel a request already in flight, which can later overwrite createState.
     */
    fun clear() {
        _script.value = null
        _draft.value = null
        _createState.value = UiState.Idle
    }

    data class Draft(
        val title: String,
        val content: String,
        val myRole: ScriptRole,
        val otherRoles: List<ScriptRole>
    )
}
