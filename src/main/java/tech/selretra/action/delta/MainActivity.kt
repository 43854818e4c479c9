/*
 * super.onCreate runs first, and then setContent makes the composable App() this activity's whole
 * content.
 */
package tech.selretra.action.delta

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** The delta app's start: it hosts App(). */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { App() }
    }
}
