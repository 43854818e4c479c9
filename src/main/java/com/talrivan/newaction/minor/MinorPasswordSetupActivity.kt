/*
 * Hosts a Compose screen where the user sets a 4–8 digit password for minor mode and returns the
 * outcome to the launching activity. PasswordSetupScreen keeps both entries and an error message
 * as state and calls onConfirm only after its checks pass. The activity's onConfirm stores the
 * password through MinorModeStorage, then sends it with setminorpwd, and finishes with RESULT_OK
 * when the callback reports either success or failure. Cancelling finishes with RESULT_CANCELED
 * without storing or sending anything.
 */
package com.talrivan.newaction.minor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talrivan.newaction.api.setminorpwd
import com.talrivan.newaction.api.ActionRequestCallback
import tech.selretra.action.delta.storage.MinorModeStorage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

class MinorPasswordSetupActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Names the activity explicitly because inside the anonymous ActionRequestCallback below,
        // this refers to the callback object.
        val activity = this
        setContent {
           MaterialTheme {
                Scaffold(
                    topBar = { TopAppBar(title = { Text("设置新的儿童模式密码") }) }
                ) { innerPadding ->
                    PasswordSetupScreen(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .padding(16.dp),
                        onConfirm = { pwd ->
                            val storage = MinorModeStorage()
                            storage.setPassword(pwd)
                            setminorpwd(pwd, object : ActionRequestCallback() {
                                // Local storage has already been written before this request
                                // starts, so the stored password does not depend on which of these
                                // two callbacks runs.
                                override fun onSuccess() {
                                    activity.setResult(RESULT_OK)
                                    activity.finish()
                                }

                                override fun onFailure(code: Int) {
                                    // 仍然关闭并返回成功
                                    activity.setResult(RESULT_OK)
                                    activity.finish()
                                }
                            })
                        },
                        onCancel = {
                            // 用户取消则返回失败
                            activity.setResult(RESULT_CANCELED)
                            activity.finish()
                        }
                    )
                }
            }
        }
    }
}

/**
 * 封装为函数式 Composable 的密码设置界面。
 */
@Composable
internal fun PasswordSetupScreen(
    modifier: Modifier = Modifier,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    // remember keeps these values across recompositions but not across recreation of the activity;
    // an empty error string means no message is shown.
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        Text("请输入4-8位数字密码，用于未成年人模式校验")

        OutlinedTextField(
            value = password.value,
            onValueChange = { if (it.length <= 8) password.value = it.filter { ch -> ch.isDigit() } },
            label = { Text("输入密码") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )

        OutlinedTextField(
            value = confirm.value,
            onValueChange = { if (it.length <= 8) confirm.value = it.filter { ch -> ch.isDigit() } },
            label = { Text("再次输入密码") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )

        // The message stays until a later press of the confirm button replaces it; editing the
        // fields does not change it.
        if (error.value.isNotEmpty()) {
            Text(text = error.value, color = MaterialTheme.colorScheme.error)
        }

        // Checks run in order: empty, then mismatch, then length. Because the fields never exceed
        // 8 digits, only entries shorter than 4 reach the last message; for example, 123 entered
        // twice ends there.
        Button(onClick = {
            if (password.value.isEmpty() || confirm.value.isEmpty()) {
                error.value = "密码不能为空"
            } else if (password.value != confirm.value) {
                error.value = "两次输入的密码不一致"
            } else if (password.value.length !in 4..8) {
                error.value = "请输入4-8位数字密码"
            } else {
                // The value passed on contains only digits, 4 to 8 of them, and is identical in
                // both fields.
                onConfirm(password.value)
            }
        }, modifier = Modifier.fillMaxWidth()) { Text("确认") }

        // Cancel skips validation entirely and hands control straight to the caller.
        Button(onClick = onCancel, modifier = Modifier.fillMaxWidth()) { Text("取消") }
    }
}
