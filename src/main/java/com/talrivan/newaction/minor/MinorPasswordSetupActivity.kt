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

class MinorPasswordSetupActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
                                // Result and finish run only once the server call reports back, so
                                // the screen stays open until then.
                                override fun onSuccess() {
                                    activity.setResult(RESULT_OK)
                                    activity.finish()
                                }

                                // Failure is treated like success: the password is already stored
                                // locally, so the caller still gets RESULT_OK.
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
