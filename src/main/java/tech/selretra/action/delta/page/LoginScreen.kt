/*
 * Shows a login form that switches between phone plus SMS code and user name plus password. Every
 * field value, status and countdown comes from LoginViewModel as a state flow. Every edit and
 * click goes straight back to one of its methods, so the screen holds no state of its own. The
 * only side effect here is navigation: once loginState turns to Success, the back stack is
 * replaced by home and the view model is told to reset.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.navigation.NavKeyHome
import tech.selretra.action.delta.viewmodel.LoginViewModel
import tech.selretra.action.delta.viewmodel.LoginViewModel.CodeSendState
import tech.selretra.action.delta.viewmodel.LoginViewModel.LoginMode
import tech.selretra.action.delta.viewmodel.LoginViewModel.LoginUiState

/**
 * Login with phone + SMS code or with user name + password (LoginViewModel). On success the whole
 * stack is replaced by the home page.
 */
@Composable
fun LoginScreen(backStack: NavBackStack<NavKey>) {
    val viewModel = koinViewModel<LoginViewModel>()
    // Each flow is collected as Compose state, so any emission from the view model recomposes the
    // parts of the form that read it.
    val loginState by viewModel.loginState.collectAsState()
    val loginMode by viewModel.loginMode.collectAsState()
    val codeSendState by viewModel.codeSendState.collectAsState()
    val phone by viewModel.phoneNumber.collectAsState()
    val code by viewModel.verificationCode.collectAsState()
    val countdown by viewModel.countdown.collectAsState()
    val username by viewModel.username.collectAsState()
    val password by viewModel.password.collectAsState()

    // The effect is keyed on loginState, so it reruns on every new state, but only Success acts.
    // The stack is cleared before home is added, which leaves home as the only entry, so back
    // cannot return to this screen. resetState is called only after the stack has been replaced.
    LaunchedEffect(loginState) {
        if (loginState is LoginUiState.Success) {
            backStack.clear()
            backStack.add(NavKeyHome)
            viewModel.resetState()
        }
    }

    // While a request is loading, this disables the login button and swaps its label for a
    // spinner, so it cannot be submitted twice.
    val isLoading = loginState is LoginUiState.Loading
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = if (loginMode == LoginMode.CODE) "验证码登录" else "密码登录",
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(Modifier.height(32.dp))
        // Only the fields of the current mode are composed. The other mode's values stay in the
        // view model and reappear when the mode is toggled back.
        if (loginMode == LoginMode.CODE) {
            OutlinedTextField(
                value = phone,
                onValueChange = viewModel::updatePhoneNumber,
                label = { Text("手机号") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = code,
                    onValueChange = viewModel::updateVerificationCode,
                    label = { Text("验证码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(8.dp))
                // The button is enabled only when the countdown is 0 and no send is in flight. For
                // example, with a countdown of 42 it shows "42s" and cannot be pressed; at 0 the
                // label returns and the button enables again.
                OutlinedButton(
                    onClick = viewModel::sendVerificationCode,
                    enabled = countdown == 0 && codeSendState !is CodeSendState.Sending
                ) {
                    Text(if (countdown > 0) "${countdown}s" else "获取验证码")
                }
            }
            (codeSendState as? CodeSendState.Error)?.let {
                // Code-send errors show only in CODE mode, right under the code row. They are kept
                // apart from login errors, which appear further down in both modes.
                Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        } else {
            // No keyboard type is set here, so the account field gets the default text keyboard.
            OutlinedTextField(
                value = username,
                onValueChange = viewModel::updateUsername,
                label = { Text("账号") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            // PasswordVisualTransformation only masks what is drawn. onValueChange still passes
            // the plain text to the view model.
            OutlinedTextField(
                value = password,
                onValueChange = viewModel::updatePassword,
                label = { Text("密码") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
        }
        (loginState as? LoginUiState.Error)?.let {
            // Login errors are shown in both modes, between the fields and the login button.
            Spacer(Modifier.height(8.dp))
            Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(24.dp))
        // One handler serves both modes; any difference between them lies in LoginViewModel.login.
        Button(onClick = viewModel::login, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                Text("登录")
            }
        }
        TextButton(onClick = viewModel::toggleLoginMode) {
            // The label always names the other mode, the one a tap switches to.
            Text(if (loginMode == LoginMode.CODE) "使用密码登录" else "使用验证码登录")
        }
    }
}
