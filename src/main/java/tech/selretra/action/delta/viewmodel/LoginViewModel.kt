/*
 * Drives a login screen that supports two modes, SMS code and username/password. The UI writes
 * input through the update functions and observes read-only StateFlows. Calling login dispatches
 * on the current mode and validates the inputs synchronously. Valid input launches a request in
 * viewModelScope. A successful response stores the token in TokenStorage and refreshes
 * MineRepository before the state becomes Success. Sending a code runs its own state machine and
 * starts a 60-second countdown once the server accepts it.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.RegisterVoDto
import tech.selretra.action.delta.repo.MineRepository
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.MD5Util

/**
 * 登录 ViewModel
 * 处理验证码登录和密码登录逻辑
 */
class LoginViewModel(
    private val tokenStorage: TokenStorage,
    private val userApi: UserApi,
    private val mineRepository: MineRepository
) : ViewModel() {

    // 登录状态
    sealed interface LoginUiState {
        /**
         * Idle is the start and reset state. Loading is set inside the launched coroutine. Success
         * is set only by handleLoginResponse. Error carries a validation, server or exception
         * message.
         */
        object Idle : LoginUiState
        object Loading : LoginUiState
        object Success : LoginUiState
        data class Error(val message: String) : LoginUiState
    }

    // 验证码发送状态
    sealed interface CodeSendState {
        /**
         * Mirrors LoginUiState for the send-code request. It is kept separate, so a send failure
         * never overwrites the login status.
         */
        object Idle : CodeSendState
        object Sending : CodeSendState
        object Success : CodeSendState
        data class Error(val message: String) : CodeSendState
    }

    // 登录模式：验证码登录 / 密码登录
    enum class LoginMode { CODE, PASSWORD }

    // ==================== 状态管理 ====================

    // 登录状态
    private val _loginState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    /**
     * Each public flow is a read-only view of its private MutableStateFlow, so only this class
     * changes the values.
     */
    val loginState: StateFlow<LoginUiState> = _loginState.asStateFlow()

    // 登录模式（验证码/密码）
    private val _loginMode = MutableStateFlow(LoginMode.CODE)
    val loginMode: StateFlow<LoginMode> = _loginMode.asStateFlow()

    // 验证码发送状态
    private val _codeSendState = MutableStateFlow<CodeSendState>(CodeSendState.Idle)
    val codeSendState: StateFlow<CodeSendState> = _codeSendState.asStateFlow()

    // 手机号
    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    // 验证码
    private val _verificationCode = MutableStateFlow("")
    val verificationCode: StateFlow<String> = _verificationCode.asStateFlow()

    // 倒计时（秒）
    private val _countdown = MutableStateFlow(0)
    /**
     * Seconds left before another code may be requested. It is 0 when idle and set to 60 only
     * after a successful send.
     */
    val countdown: StateFlow<Int> = _countdown.asStateFlow()

    // 用户名（密码登录）
    private val _username = MutableStateFlow("")
    val username: StateFlow<String> = _username.asStateFlow()

    // 密码
    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    // ==================== 输入更新 ====================

    fun updatePhoneNumber(phone: String) {
        _phoneNumber.value = phone
    }

    fun updateVerificationCode(code: String) {
        _verificationCode.value = code
    }

    fun updateUsername(name: String) {
        _username.value = name
    }

    fun updatePassword(pwd: String) {
        _password.value = pwd
    }

    // 切换登录模式
    fun toggleLoginMode() {
        // The typed inputs of both modes are kept. Only the login status is reset, so an Error
        // from the previous mode does not linger.
        _loginMode.value = if (_loginMode.value == LoginMode.CODE) {
            LoginMode.PASSWORD
        } else {
            LoginMode.CODE
        }
        _loginState.value = LoginUiState.Idle
    }

    // ==================== 验证码逻辑 ====================

    // 发送验证码
    fun sendVerificationCode() {
        val phone = _phoneNumber.value
        // The phone must be exactly 11 characters, so "12345" is rejected here with no request. A
        // string of 11 spaces passes the length test but fails isBlank.
        if (phone.isBlank() || phone.length != 11) {
            _codeSendState.value = CodeSendState.Error("请输入正确的手机号")
            return
        }

        viewModelScope.launch {
            _codeSendState.value = CodeSendState.Sending
            try {
                val response = userApi.sendCode(phone)
                // Only code 200 counts as success. Any other code shows the server's message, or
                // "发送失败" when that message is null.
                if (response.code == 200) {
                    _codeSendState.value = CodeSendState.Success
                    startCountdown()
                } else {
                    _codeSendState.value = CodeSendState.Error(response.message ?: "发送失败")
                }
            } catch (e: Exception) {
                // An exception thrown by sendCode, such as a network failure, ends as Error with
                // its message, or "网络错误" when the message is null.
                _codeSendState.value = CodeSendState.Error(e.message ?: "网络错误")
                e.printStackTrace()
            }
        }
    }

    // ==================== 登录逻辑 ====================

    // 统一登录入口
    fun login() {
        // Reads the mode at call time, so toggling right before login changes which inputs are
        // validated.
        if (_loginMode.value == LoginMode.CODE) {
            loginWithCode()
        } else {
            loginWithPassword()
        }
    }

    // 验证码登录
    private fun loginWithCode() {
        val phone = _phoneNumber.value
        val code = _verificationCode.value

        if (phone.isBlank() || phone.length != 11) {
            _loginState.value = LoginUiState.Error("请输入正确的手机号")
            return
        }
        // The code must be exactly 6 characters. For example, "12345" sets the 6-digit error
        // without entering Loading.
        if (code.isBlank() || code.length != 6) {
            _loginState.value = LoginUiState.Error("请输入6位验证码")
            return
        }

        viewModelScope.launch {
            _loginState.value = LoginUiState.Loading
            try {
                // handleLoginResponse runs in this coroutine, so an exception from
                // refreshFromNetwork is also caught below and reported as Error, even though the
                // token was already assigned.
                val response = userApi.login(phone, code)
                handleLoginResponse(response)
            } catch (e: Exception) {
                _loginState.value = LoginUiState.Error(e.message ?: "网络错误")
            }
        }
    }

    // 密码登录
    private fun loginWithPassword() {
        val inputName = _username.value
        val inputPassword = _password.value

        // Password mode checks only that both fields are non-blank and applies no length rules.
        if (inputName.isBlank()) {
            _loginState.value = LoginUiState.Error("请输入用户名")
            return
        }
        if (inputPassword.isBlank()) {
            _loginState.value = LoginUiState.Error("请输入密码")
            return
        }

        viewModelScope.launch {
            _loginState.value = LoginUiState.Loading
            try {
                // 对密码进行 MD5 加密
                val encryptedPassword = MD5Util.getMD5(inputPassword)
                    ?: throw IllegalArgumentException("密码加密失败")

                // The MD5 value from MD5Util is sent, never the typed password. A null hash was
                // turned into an exception whose message reaches the catch below.
                val response = userApi.passwordLogin(inputName, encryptedPassword)
                handleLoginResponse(response)
            } catch (e: Exception) {
                _loginState.value = LoginUiState.Error(e.message ?: "网络错误")
            }
        }
    }

    // 处理登录响应
    private suspend fun handleLoginResponse(response: CommonResponse<RegisterVoDto>) {
        // Both conditions are required. A 200 response with null data becomes Error with the
        // server message, or "登录失败" when that message is null.
        if (response.code == 200 && response.data != null) {
            // 保存 Token
            tokenStorage.accessToken = response.data.token
            // 刷新用户数据
            mineRepository.refreshFromNetwork(tokenStorage.accessToken)
            // Success is set last, after the token is stored and the refresh has returned, so
            // observers see Success only once the token is in place.
            _loginState.value = LoginUiState.Success
        } else {
            _loginState.value = LoginUiState.Error(response.message ?: "登录失败")
        }
    }

    // 启动倒计时
    private fun startCountdown() {
        viewModelScope.launch {
            _countdown.value = 60
            // Starting at 60 and subtracting 1 after each 1000 ms delay reaches 0 after 60 ticks,
            // about one minute. The loop runs in viewModelScope and so stops when the ViewModel is
            // cleared.
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value = _countdown.value - 1
            }
        }
    }

    // 重置状态
    fun resetState() {
        // Clears only the two status flows. Inputs, mode and countdown keep their values.
        _loginState.value = LoginUiState.Idle
        _codeSendState.value = CodeSendState.Idle
    }
}
