/*
 * Fetches one script's detail through the API and publishes the outcome as Loading, Loaded or
 * Error on a state flow. A successful result is also copied into a Compose-observable property.
 * Each load first resets the state to Loading. A response counts as success only with code 200 and
 * non-null data; otherwise its message, or a default text, becomes the error. Exceptions from the
 * call become an Error carrying the exception message. The HTTP client created here is closed when
 * the ViewModel is cleared.
 */
package tech.selretra.action.delta.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.ktor.client.HttpClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.ScriptDetailDto

/**
 * 剧本详情 ViewModel
 * 负责从 API 获取剧本详情数据
 */
class ScriptDetailViewModel(
    private val playListApi: PlayListApi
) : ViewModel() {

    /**
     * Owned by this ViewModel and closed in onCleared.
     */
    private val httpClient: HttpClient = createHttpClient()

    // UI 状态
    private val _uiState = MutableStateFlow<ScriptDetailUiState>(ScriptDetailUiState.Loading)
    val uiState: StateFlow<ScriptDetailUiState> = _uiState.asStateFlow()

    // 剧本详情数据
    var scriptDetail by mutableStateOf<ScriptDetailDto?>(null)
        /**
         * Only assigned on success and never reset, so after a failed reload it still holds the
         * last loaded script.
         */
        private set

    /**
     * 获取剧本详情
     * @param scriptId 剧本 ID
     * @param accessToken 用户访问令牌（可选，当前未使用）
     */
    fun loadScriptDetail(scriptId: Int, accessToken: String? = null) {
        viewModelScope.launch {
            try {
                _uiState.value = ScriptDetailUiState.Loading
                println("ScriptDetailViewModel: 开始加载剧本详情, scriptId=$scriptId")

                val response = playListApi.getScriptDetail(scriptId)

                // Both checks are needed: code 200 with null data takes the error branch.
                if (response.code == 200 && response.data != null) {
                    scriptDetail = response.data
                    _uiState.value = ScriptDetailUiState.Loaded(response.data)
                } else {
                    println("ScriptDetailViewModel: API响应失败, code=${response.code}, message=${response.message}")
                    _uiState.value = ScriptDetailUiState.Error(
                        response.message ?: "加载失败"
                    )
                }
            } catch (e: Exception) {
                println("ScriptDetailViewModel: 网络请求异常: ${e.message}")
                e.printStackTrace()
                _uiState.value = ScriptDetailUiState.Error(
                    "网络错误: ${e.message}"
                )
            }
        }
    }

    /**
     * Runs once when the ViewModel is destroyed, releasing the client's resources.
     */
    override fun onCleared() {
        httpClient.close()
    }
}
