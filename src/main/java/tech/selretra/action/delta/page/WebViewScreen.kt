/*
 * Opens a web page inside the app. The URL arrives encoded, is decoded once and is loaded into a
 * WebView created through AndroidView. Two pieces of local Compose state, title and loading, are
 * written from the WebViewClient's onPageFinished. That write recomposes the title bar with the
 * page title and removes the progress bar.
 */
package tech.selretra.action.delta.page

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.decodeURLComponent

/**
 * In-app web page. The key carries the URL encoded (navigateToWebView); it is decoded here and
 * loaded in a WebView; the title bar shows the page title once known.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(backStack: NavBackStack<NavKey>, encodedUrl: String) {
    // Keyed on encodedUrl, so decoding runs once per URL rather than on every recomposition.
    val url = remember(encodedUrl) { decodeURLComponent(encodedUrl) }
    // The title is empty until the first page finishes, so the title bar starts blank.
    var title by remember { mutableStateOf("") }
    // loading is only ever cleared, never set back to true, so the progress bar shows only until
    // the first page finishes.
    var loading by remember { mutableStateOf(true) }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = title,
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        if (loading) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // There is no update block, so the WebView built in factory keeps the URL it was first
        // given across recompositions.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        // WebViewClient callbacks run on the UI thread. Writing Compose state here
                        // is what updates the title bar and hides the progress bar.
                        override fun onPageFinished(view: WebView?, finishedUrl: String?) {
                            loading = false
                            title = view?.title.orEmpty()
                        }
                    }
                    // The client is set before loadUrl, so the finish of this first load is
                    // reported to it.
                    loadUrl(url)
                }
            }
        )
    }
}
