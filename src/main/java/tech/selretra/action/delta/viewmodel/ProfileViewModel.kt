/*
 * Loads the signed-in user's profile and fan/follow counts through ProfileApi and exposes them,
 * along with a loading flag and an error text, as read-only StateFlows. loadProfileData fetches
 * both at once and drives isLoading, refreshFansData re-fetches only the fan data, and clearError
 * resets the error text. Network calls run in viewModelScope, and the HTTP client is created with
 * the ViewModel and closed in onCleared.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.ProfileApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.FansOrFocusResponse
import tech.selretra.action.delta.network.dto.MineModelDto

/**
 * 个人中心页面 ViewModel
 * 
 * 负责管理个人中心页面的状态，包括：
 * - 用户基本信息
 * - 粉丝数和关注数
 */
class ProfileViewModel : ViewModel() {

    /**
     * Each ViewModel owns its own client, so profileApi must not be used after onCleared closes
     * it.
     */
    private val httpClient = createHttpClient()
    private val profileApi = ProfileApi(httpClient)

    override fun onCleared() {
        super.onCleared()
        httpClient.close()
    }

    private val _userInfo = MutableStateFlow<MineModelDto?>(null)
    val userInfo: StateFlow<MineModelDto?> = _userInfo.asStateFlow()

    private val _fansData = MutableStateFlow<FansOrFocusResponse?>(null)
    val fansData: StateFlow<FansOrFocusResponse?> = _fansData.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * 加载用户信息和粉丝数据
     * 
     * 使用协程并行调用两个API
     */
    fun loadProfileData(accessToken: String?) {
        viewModelScope.launch {
            // isLoading goes true and the old error is cleared before either request starts, and
            // the finally block sets it back to false on every path.
            _isLoading.value = true
            _errorMessage.value = null

            try {
                // 并行调用两个API
                coroutineScope {
                    // coroutineScope waits for both async calls. If one throws, the other is
                    // cancelled and the exception reaches the catch below, so neither flow is
                    // updated.
                    val userInfoDeferred = async { profileApi.getMyProfile(accessToken) }
                    val fansDataDeferred = async { profileApi.getFansOrFocus(accessToken, 2, 1, 1) }

                    // 等待两个请求完成
                    val userInfoResponse = userInfoDeferred.await()
                    val fansResponse = fansDataDeferred.await()

                    // 处理用户信息响应
                    if (userInfoResponse.code == 200 && userInfoResponse.data != null) {
                        _userInfo.value = userInfoResponse.data
                    } else {
                        _errorMessage.value = "获取用户信息失败: ${userInfoResponse.message}"
                    }

                    // 处理粉丝数据响应
                    if (fansResponse.code == 200 && fansResponse.data != null) {
                        _fansData.value = fansResponse.data
                    } else {
                        _errorMessage.value = "获取粉丝数据失败: code=${fansResponse.code}, message=${fansResponse.message}"
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "网络请求失败: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 刷新粉丝数据
     */
    fun refreshFansData(accessToken: String) {
        viewModelScope.launch {
            try {
                // The call uses the same arguments as loadProfileData, so its result replaces the
                // same fansData.
                val response = profileApi.getFansOrFocus(accessToken, 2, 1, 1)
                
                // Unlike loadProfileData, this drops a non-200 or empty response silently and
                // never touches isLoading. Only a thrown exception sets errorMessage.
                if (response.code == 200 && response.data != null) {
                    _fansData.value = response.data
                }
            } catch (e: Exception) {
                _errorMessage.value = "刷新粉丝数据失败: ${e.message}"
            }
        }
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        _errorMessage.value = null
    }
}
