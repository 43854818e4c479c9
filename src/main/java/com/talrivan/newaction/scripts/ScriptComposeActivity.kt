/*
 * Runs the fixed script demo as an Android activity whose entire content is the ScriptScreen
 * composable, set when the activity is created.
 */
package com.talrivan.newaction.scripts

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class ScriptComposeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScriptScreen()
        }
    }
}
