/*
 * Launches ScriptComposeActivity directly through the Compose rule and checks that its title,
 * first section heading and that section's text are shown.
 */
package com.talrivan.newaction.scripts

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The legacy script page (ScriptScreen, its ScriptSection list); nothing in the app opens it.
@RunWith(RobolectricTestRunner::class)
class ScriptComposeActivityTest {
    /**
     * The rule starts the activity before each test, so no navigation is needed.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ScriptComposeActivity>()

    @Test
    fun theScriptPageShowsItsSections() {
        rule.onNodeWithText("固定剧本演示").assertExists()
        rule.onNodeWithText("场景一").assertExists()
        rule.onNodeWithText("清晨的街道，阳光洒在石板路上，下班的夜风仍未散去。").assertExists()
    }
}
