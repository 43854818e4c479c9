/*
 * Checks that a web address survives navigateToWebView and reaches the WebView unchanged. The key
 * is pushed onto a standalone back stack, and its encodedUrl is handed to WebViewScreen, which is
 * set as the activity's content. The test then searches the window's view tree for the WebView and
 * compares the URL that Robolectric's shadow last recorded with the raw address.
 */
package tech.selretra.action.delta.page

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.MyApplicationTheme
import tech.selretra.action.delta.navigation.NavKeyWebview
import tech.selretra.action.delta.navigation.navigateToWebView

// The in-app web page. No screen opens NavKeyWebview, so the key that
// navigateToWebView pushes is shown on the delta host as AppNavigation shows it.
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule()

    @Test
    fun theEncodedAddressIsLoadedAsGiven() {
        // The address holds non-ASCII characters, a space and a query, so any encode/decode
        // mismatch changes the loaded string.
        val url = "http://127.0.0.1/帮助 中心/index.html?from=app"
        val backStack = NavBackStack<NavKey>()
        backStack.navigateToWebView(url)
        val key = backStack.last() as NavKeyWebview
        // setContent must run on the UI thread; it replaces whatever the rule's activity was
        // showing.
        rule.runOnUiThread {
            rule.activity.setContent { MyApplicationTheme { WebViewScreen(backStack, key.encodedUrl) } }
        }
        // Idling lets composition create the WebView and issue its load before the shadow is read.
        rule.waitForIdle()
        // shadowOf returns Robolectric's ShadowWebView, which records lastLoadedUrl instead of
        // loading anything.
        assertEquals(url, shadowOf(webView(rule.activity.window.decorView)).lastLoadedUrl)
    }

    /**
     * A depth-first walk returns the first WebView in child order, or null when the tree holds
     * none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
