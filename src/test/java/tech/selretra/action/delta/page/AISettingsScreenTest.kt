/*
 * AI settings are reached from the settings page, and the test checks their status across a reset.
 * The connection test succeeds, reset() leaves the service unconfigured, saving without a key
 * reports the error, and saving after entering a key makes it ready again.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.config.AppConfig
import tech.selretra.action.delta.utils.AIInitializer

// The AI settings, reached from the settings page.
@RunWith(RobolectricTestRunner::class)
class AISettingsScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("小满")

    private fun openAiSettings() {
        rule.onNodeWithText("AI 设置").performClick()
        DeltaScreens.waitForText(rule, "Base URL")
    }

    @Test
    fun theConnectionIsTestedAndAMissingKeyIsReported() {
        // Read before the test, so the finally block can set the service up again with them:
        // AIInitializer's state outlives this test.
        val baseUrl = AppConfig.openAIBaseUrl
        val model = AppConfig.openAIModel
        try {
            DeltaScreens.waitForText(rule, "小满")
            rule.onNodeWithText("我的").performClick()
            rule.onNodeWithText("设置").performScrollTo().performClick()
            openAiSettings()
            DeltaScreens.waitForText(rule, "AI 服务已就绪")
            rule.onNodeWithText("测试连接").performClick()
            DeltaScreens.waitForText(rule, "连接成功")

            // The reset takes effect when the page is opened again, which is why it is left and
            // reopened.
            AIInitializer.reset()
            rule.onNodeWithContentDescription("返回").performClick()
            openAiSettings()
            DeltaScreens.waitForText(rule, "AI 服务未配置")
            rule.onNodeWithText("保存").performClick()
            DeltaScreens.waitForText(rule, "OpenAI API key not set. Please call setOpenAIApiKey() first.")

            // The first text field on the page takes the key.
            rule.onAllNodes(hasSetTextAction())[0].performTextInput("sk-test")
            rule.onNodeWithText("保存").performClick()
            DeltaScreens.waitForText(rule, "已保存，AI 服务已就绪")
        } finally {
            AIInitializer.quickSetup("YOUR_API_KEY", baseUrl, model)
        }
    }
}
