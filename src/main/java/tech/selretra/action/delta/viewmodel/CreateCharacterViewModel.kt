/*
 * Keeps a cached list of characters in step with a remote character service and publishes three
 * observable flows: an operation status, the cached list, and the character being edited. Each
 * network method launches a coroutine in the view model's scope and calls the character or
 * lorebook endpoints through one shared HTTP client. On a 200 reply it rewrites the cache by
 * assigning a new list. Validation failures, non-200 replies and thrown exceptions all end in an
 * error status message. Only resetCreateState returns the status to Idle. The client is closed in
 * onCleared, when the view model's coroutine scope is also cancelled.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.ktor.client.HttpClient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import kotlin.time.Clock

import tech.selretra.action.delta.network.CharacterApi
import tech.selretra.action.delta.network.LorebookApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.DeleteCharacterRequest
import tech.selretra.action.delta.network.dto.GetCharacterListRequest
import tech.selretra.action.delta.network.dto.toCreateRequest
import tech.selretra.action.delta.network.dto.toUpdateRequest
import tech.selretra.action.delta.page.Character
import tech.selretra.action.delta.storage.TokenStorage

/**
 * 创建角色 ViewModel
 * 负责角色网络操作（远程数据源）
 */
class CreateCharacterViewModel(
    private val tokenStorage: TokenStorage
) : ViewModel() {
    
    /**
     * One client backs both API wrappers, so closing it here stops both.
     */
    private val httpClient: HttpClient = createHttpClient()
    private val characterApi = CharacterApi(httpClient)
    private val lorebookApi = LorebookApi(httpClient)
    
    override fun onCleared() {
        super.onCleared()
        httpClient.close()
    }
    
    /**
     * 角色管理状态
     */
    private val _createState = MutableStateFlow<CreateCharacterState>(CreateCharacterState.Idle)
    /**
     * Collectors get a read-only view, and only this class writes the status.
     */
    val createState: StateFlow<CreateCharacterState> = _createState.asStateFlow()
    
    /**
     * 角色列表状态
     */
    private val _characters = MutableStateFlow<List<Character>>(emptyList())
    /**
     * Every change assigns a fresh list instead of mutating the current one. StateFlow only emits
     * when the new value differs from the old, so an in-place edit would never reach collectors.
     */
    val characters: StateFlow<List<Character>> = _characters.asStateFlow()
    
    /**
     * 当前编辑的角色
     */
    private val _currentCharacter = MutableStateFlow<Character?>(null)
    val currentCharacter: StateFlow<Character?> = _currentCharacter.asStateFlow()
    
    /**
     * 创建新角色（通过API）
     */
    fun createCharacter(
        name: String,
        age: Int,
        gender: String,
        description: String,
        personality: String = "",
        background: String = "",
        imageUrl: String = "",
        lorebookId: Int = 0
    ) {
        viewModelScope.launch {
            try {
                // Loading is set before the checks run, so a validation failure replaces Loading
                // within the same coroutine and no request is sent.
                _createState.value = CreateCharacterState.Loading
                
                // 验证输入
                if (name.isBlank()) {
                    _createState.value = CreateCharacterState.Error("角色姓名不能为空")
                    return@launch
                }
                
                // Accepts ages 1 to 200 inclusive; for example, 0 and 201 are both rejected.
                if (age <= 0 || age > 200) {
                    _createState.value = CreateCharacterState.Error("请输入有效的年龄")
                    return@launch
                }
                
                if (gender.isBlank()) {
                    _createState.value = CreateCharacterState.Error("请选择性别")
                    return@launch
                }
                
                if (description.isBlank()) {
                    _createState.value = CreateCharacterState.Error("角色描述不能为空")
                    return@launch
                }
                
                // 创建角色对象
                val newCharacter = Character(
                    id = generateCharacterId(),
                    name = name.trim(),
                    age = age,
                    gender = gender,
                    description = description.trim(),
                    personality = personality.trim(),
                    background = background.trim(),
                    imageUrl = imageUrl.trim()
                )
                
                // 调用API创建角色
                val accessToken = tokenStorage.getAccessToken()
                val createRequest = newCharacter.toCreateRequest()
                // The entry added to the cache is built from the server's reply, not from
                // newCharacter, so the cached id is whatever the server returns.
                val response = characterApi.createCharacter(accessToken, createRequest)
                
                // Both conditions must hold. A 200 reply with null data falls to the error branch,
                // which uses the server message or the default text.
                if (response.code == 200 && response.data != null) {
                    val createdCharacter = response.data.toCharacter()
                    
                    // 更新本地状态
                    val updatedCharacters = _characters.value.toMutableList()
                    // The new character is appended without a duplicate check.
                    // isCharacterNameExists is not consulted here.
                    updatedCharacters.add(createdCharacter)
                    _characters.value = updatedCharacters
                    
                    // 如果提供了剧本ID，将角色添加到剧本
                    if (lorebookId > 0) {
                        // Linking to the lorebook only happens for a positive id, and 0 is the
                        // default. The inner try keeps a linking exception out of the outer catch,
                        // so the message says the character was created. On failure the new
                        // character stays in the cache while the status is Error.
                        try {
                            // The token is read from storage again rather than reusing the
                            // accessToken read above.
                            val lorebookResponse = lorebookApi.addCharacterToLorebook(
                                tokenStorage.getAccessToken(),
                                lorebookId,
                                createdCharacter.id
                            )
                            if (lorebookResponse.code == 200) {
                                _createState.value = CreateCharacterState.Success(createdCharacter)
                            } else {
                                _createState.value = CreateCharacterState.Error(
                                    "角色创建成功，但添加到剧本失败: ${lorebookResponse.message}"
                                )
                            }
                        } catch (e: Exception) {
                            _createState.value = CreateCharacterState.Error(
                                "角色创建成功，但添加到剧本失败: ${e.message}"
                            )
                        }
                    } else {
                        _createState.value = CreateCharacterState.Success(createdCharacter)
                    }
                } else {
                    _createState.value = CreateCharacterState.Error(
                        response.message ?: "创建角色失败"
                    )
                }
                
            } catch (e: Exception) {
                _createState.value = CreateCharacterState.Error("创建角色失败: ${e.message}")
            }
        }
    }
    
    /**
     * 更新角色（通过API）
     */
    fun updateCharacter(accessToken: String?, character: Character) {
        // Unlike createCharacter, the token comes from the caller and the fields are not validated
        // before sending.
        viewModelScope.launch {
            try {
                _createState.value = CreateCharacterState.Loading
                
                val updateRequest = character.toUpdateRequest()
                val response = characterApi.updateCharacter(accessToken, updateRequest)
                
                if (response.code == 200 && response.data != null) {
                    val updatedCharacter = response.data.toCharacter()
                    
                    // 更新本地状态
                    val updatedCharacters = _characters.value.toMutableList()
                    // The lookup uses the id of the character passed in. The entry is then
                    // overwritten with the server's version, so if the server returned a different
                    // id, the cache takes the new one.
                    val index = updatedCharacters.indexOfFirst { it.id == character.id }
                    // If the character is not cached, the remote update still stands, but the
                    // cached list is left unchanged and the status reports an error.
                    if (index != -1) {
                        updatedCharacters[index] = updatedCharacter
                        _characters.value = updatedCharacters
                        _createState.value = CreateCharacterState.Success(updatedCharacter)
                    } else {
                        _createState.value = CreateCharacterState.Error("角色不存在")
                    }
                } else {
                    _createState.value = CreateCharacterState.Error(
                        response.message ?: "更新角色失败"
                    )
                }
            } catch (e: Exception) {
                _createState.value = CreateCharacterState.Error("更新角色失败: ${e.message}")
            }
        }
    }
    
    /**
     * 删除角色（通过API）
     */
    fun deleteCharacter(accessToken: String?, characterId: String) {
        // This method never sets Loading or Success. A successful delete only changes the list, so
        // the status keeps its previous value.
        viewModelScope.launch {
            try {
                val deleteRequest = DeleteCharacterRequest(characterId)
                val response = characterApi.deleteCharacter(accessToken, deleteRequest)
                
                if (response.code == 200) {
                    // 从本地列表中移除
                    val updatedCharacters = _characters.value.toMutableList()
                    // Removes every entry with that id. If the id is not cached, the new list
                    // equals the old one, so nothing is emitted.
                    updatedCharacters.removeAll { it.id == characterId }
                    _characters.value = updatedCharacters
                } else {
                    _createState.value = CreateCharacterState.Error(
                        response.message ?: "删除角色失败"
                    )
                }
            } catch (e: Exception) {
                _createState.value = CreateCharacterState.Error("删除角色失败: ${e.message}")
            }
        }
    }
    
    /**
     * 加载角色列表（通过API）
     */
    fun loadCharacters(accessToken: String?) {
        // Replaces the whole cache with the server's list and leaves the status untouched on
        // success. An empty data list empties the cache.
        viewModelScope.launch {
            try {
                val listRequest = GetCharacterListRequest()
                val response = characterApi.getCharacterList(accessToken, listRequest)
                
                if (response.code == 200 && response.data != null) {
                    val characterList = response.data.map { it.toCharacter() }
                    _characters.value = characterList
                } else {
                    _createState.value = CreateCharacterState.Error(
                        response.message ?: "加载角色列表失败"
                    )
                }
            } catch (e: Exception) {
                _createState.value = CreateCharacterState.Error("加载角色列表失败: ${e.message}")
            }
        }
    }
    
    /**
     * 设置当前编辑角色
     */
    fun setCurrentCharacter(character: Character?) {
        // Purely local: no request is made, and the character does not have to be in the cached
        // list.
        _currentCharacter.value = character
    }
    
    /**
     * 重置创建状态
     */
    fun resetCreateState() {
        _createState.value = CreateCharacterState.Idle
    }
    
    /**
     * 检查角色名称是否已存在
     */
    fun isCharacterNameExists(name: String, excludeId: String? = null): Boolean {
        // Only the query is trimmed before the case-insensitive compare. For example, "Alice "
        // matches a cached "alice". Passing excludeId lets a character being edited skip its own
        // entry, while null excludes nothing.
        return _characters.value.any { 
            it.name.equals(name.trim(), ignoreCase = true) && it.id != excludeId 
        }
    }
    
    /**
     * 根据ID获取角色
     */
    fun getCharacterById(id: String): Character? {
        // Searches only the local cache and returns the first match, or null when the id is
        // absent.
        return _characters.value.find { it.id == id }
    }
    
    /**
     * 生成角色ID
     */
    private fun generateCharacterId(): String {
        // Produces ids like char_123456_4821: epoch milliseconds plus a random number from 1000 to
        // 9999. Two ids made in the same millisecond share the prefix and can collide on the 9000
        // possible suffixes.
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val random = (1000..9999).random()
        return "char_${timestamp}_$random"
    }
}
