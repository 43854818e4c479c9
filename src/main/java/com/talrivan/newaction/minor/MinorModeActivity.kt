package com.talrivan.newaction.minor

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.talrivan.newaction.api.changememberzone
import com.talrivan.newaction.api.modPrivateInfo
import com.talrivan.newaction.api.ActionRequestCallback
import com.talrivan.newaction.appstart.activity.AppStartActivity
import com.talrivan.newaction.config.ActionConstant
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb
import org.koin.compose.KoinApplication
import tech.selretra.action.delta.MyApplicationTheme
import tech.selretra.action.delta.appModule
import tech.selretra.action.delta.storage.MinorModeStorage

class MinorModeActivity : ComponentActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so edge-to-edge is applied before the Compose content is
        // set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            // Starts Koin with appModule for this screen's composition only.
            KoinApplication(application = { modules(appModule) }) {
                MyApplicationTheme {
                    MinorModeFeatureScreen(
                        readPassword = {
                            MinorModeStorage().getOrDefault()
                        },
                        requestSwitchToFull = { pwd, onSuccess, onFailed ->
                            changememberzone(
                                ActionConstant.Zone.full.zone,
                                pwd,
                                object : ActionRequestCallback() {
                                    override fun onSuccess() {
                                        onSuccess()
                                    }

                                    // The failure code is passed on as is, so the screen decides
                                    // how to report it.
                                    override fun onFailure(code: Int) {
                                        onFailed(code)
                                    }
                                }
                            )
                        },
                        restartApp = {
                            restartApp()
                        },
                        updateUserInfoToRemote = {
                            updateUserInfoToRemote()
                        },
                    )
                }
            }
        }
    }

    private fun restartApp() {
        val intent = Intent(this, AppStartActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
            // AppStartActivity starts the app over from an empty back stack.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        // Finishes this screen as well, so back navigation cannot return to the minor mode screen.
        finish()
    }

    private fun updateUserInfoToRemote() {
        val userInfoDb = ActionUserInfoDb.getInstance().mineModel
        // With no cached user model, nothing is sent to the server.
        if (userInfoDb != null) {
            modPrivateInfo("no_getui_gid", userInfoDb, null)
        }
    }
}
