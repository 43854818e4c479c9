package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.ktor.client.HttpClient

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tech.selretra.action.delta.network.LorebookApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.LorebookDto
import tech.selretra.action.delta.storage.TokenStorage

/**
 * 剧本 ViewModel
 */
class LorebookViewModel(
    private val tokenStorage: TokenStorage
) : ViewModel() {

    /**
     * One client per ViewModel instance, shared by lorebookApi for every request below and closed
     * in onCleared, so requests must not be started after the ViewModel is cleared.
     */
    private val httpClient: HttpClient = createHttpClient()
    private val lorebookApi = LorebookApi(httpClient)

    override fun onCleared() {
        super.onCleared()
        httpClient.close()
    }

    /**
     * Create flow moves Idle to Loading to Success or Error and stays on that result until
     * resetCreateState sets it back to Idle.
     */
    private val _createState = MutableStateFlow<CreateLorebookState>(CreateLorebookState.Idle)
    val createState: StateFlow<CreateLorebookState> = _createState.asStateFlow()

    /**
     * Starts empty and is replaced wholesale by each successful loadUserLorebooks call; a failed
     * call leaves the previous list in place.
     */
    private val _lorebooks = MutableStateFlow<List<LorebookDto>>(emptyList())
    val lorebooks: StateFlow<List<LorebookDto>> = _lorebooks.asStateFlow()

    /**
     * Written by loadLorebookDetail and setCurrentLorebook; a non-null value also makes
     * addCharacterToLorebook reload the detail after a successful add.
     */
    private val _currentLorebook = MutableStateFlow<LorebookDto?>(null)
    val currentLorebook: StateFlow<LorebookDto?> = _currentLorebook.asStateFlow()

    /**
     * 创建剧本
     *
     * @param name 剧本名称
     * @param description 剧本描述
     * @param bgIcon 背景图标（可选）
     * @param categoryId 分类ID（默认为1）
     * @param tags 标签列表（可选）
     */
    fun createLorebook(
        name: String,
        description: String,
        bgIcon: String = "",
        categoryId: Int = 1,
        tags: List<String> = emptyList()
    ) {
        // Validation runs inside the coroutine, so even blank input first emits Loading and then
        // Error.
        viewModelScope.launch {
            try {
                _createState.value = CreateLorebookState.Loading

                // isBlank rejects both empty and whitespace-only text such as "   "; trimming
                // happens only after these checks pass.
                if (name.isBlank()) {
                    _createState.value = CreateLorebookState.Error("剧本名称不能为空")
                    return@launch
                }
                if (description.isBlank()) {
                    _createState.value = CreateLorebookState.Error("剧本描述不能为空")
                    return@launch
                }

                // 创建 Lorebook 对象，其余字段使用默认值
                val lorebook = Lorebook(
                    name = name.trim(),
                    description = description.trim(),
                    bgIcon = bgIcon.trim(),
                    categoryId = categoryId,
                    tags = tags.map { it.trim() }
                )

                // The token is read again for each request, so a token changed in storage is used
                // by the next call.
                val accessToken = tokenStorage.getAccessToken()
                val response = lorebookApi.createLorebook(
                    accessToken,
                    lorebook.toCreateRequest()
                )

                // Only code 200 counts as success; any other code shows the server's message as
                // the Error text.
                if (response.code == 200) {
                    // If data is null or not a LorebookDto, the cast throws and the catch below
                    // turns it into an Error.
                    _createState.value = CreateLorebookState.Success(response.data as LorebookDto)
                } else {
                    _createState.value = CreateLorebookState.Error(response.message)
                }
            } catch (e: Exception) {
                // Exceptions from token lookup, the request or the cast all end here, so
                // createState never stays on Loading after a throw.
                _createState.value = CreateLorebookState.Error("创建剧本失败: ${e.message}")
            }
        }
    }

    /**
     * 加载用户的所有剧本
     *
     * @param userId 用户ID
     * @param pageIndex 页码
     * @param pageCount 每页数量
     */
    fun loadUserLorebooks(
        userId: Int,
        pageIndex: Int = 1,
        pageCount: Int = 20
    ) {
        // Each call starts its own coroutine, so overlapping calls may finish in any order and the
        // last one to finish sets the list.
        viewModelScope.launch {
            try {
                val accessToken = tokenStorage.getAccessToken()
                val response = lorebookApi.getUserLorebooks(
                    accessToken = accessToken,
                    userId = userId,
                    pageIndex = pageIndex,
                    pageCount = pageCount
                )

                // A non-200 code or null data changes nothing, and no error state is exposed, so
                // observers keep the previous list.
                if (response.code == 200 && response.data != null) {
                    _lorebooks.value = response.data
                }
            } catch (e: Exception) {
                // 处理错误
                println("获取用户剧本列表失败: ${e.message}")
            }
        }
    }

    /**
     * 加载剧本详情
     *
     * @param lorebookId 剧本ID
     */
    fun loadLorebookDetail(lorebookId: Int) {
        viewModelScope.launch {
            try {
                val accessToken = tokenStorage.getAccessToken()
                val response = lorebookApi.getLorebookDetail(
                    accessToken = accessToken,
                    lorebookId = lorebookId
                )

                // As with the list, a non-200 code or null data leaves currentLorebook unchanged.
                if (response.code == 200 && response.data != null) {
                    _currentLorebook.value = response.data
                }
            } catch (e: Exception) {
                // 处理错误
                println("获取剧本详情失败: ${e.message}")
            }
        }
    }

    /**
     * 添加角色到剧本
     *
     * @param lorebookId 剧本ID
     * @param characterId 角色ID
     */
    fun addCharacterToLorebook(lorebookId: Int, characterId: String) {
        viewModelScope.launch {
            try {
                val accessToken = tokenStorage.getAccessToken()
                val response = lorebookApi.addCharacterToLorebook(
                    accessToken = accessToken,
                    lorebookId = lorebookId,
                    characterId = characterId
                )

                if (response.code == 200) {
                    // 更新当前剧本
                    if (_currentLorebook.value != null) {
                        // This starts a separate coroutine, so this method returns before the
                        // refreshed detail arrives.
                        loadLorebookDetail(lorebookId)
                    }
                }
            } catch (e: Exception) {
                // 处理错误
                println("添加角色到剧本失败: ${e.message}")
            }
        }
    }

    /**
     * 重置创建状态
     */
    fun resetCreateState() {
        // Call after handling Success or Error so observers do not react to the same result again.
        _createState.value = CreateLorebookState.Idle
    }

    /**
     * 设置当前剧本
     */
    fun setCurrentLorebook(lorebook: LorebookDto?) {
        // Sets the value directly with no request; passing null also stops addCharacterToLorebook
        // from refreshing.
        _currentLorebook.value = lorebook
    }
}
