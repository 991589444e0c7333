package com.sellarel.android.driver.components

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Full web view for a page: mixedContentMode is a WebSettings.MIXED_CONTENT_* value, and
 * webViewCallback configures the view (settings, bridges) before url is loaded.
 */
@Composable
fun LSStandardWebView(
    url: String,
    mixedContentMode: Int,
    webViewCallback: (WebView) -> Unit,
    modifier: Modifier = Modifier
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WebView(context).apply {
                webViewClient = WebViewClient()
                settings.mixedContentMode = mixedContentMode
                webViewCallback(this)
                loadUrl(url)
            }
        }
    )
}
