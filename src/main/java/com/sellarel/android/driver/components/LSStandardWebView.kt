package com.sellarel.android.driver.components

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Web view filling its place, for a page: mixedContentMode is a WebSettings.MIXED_CONTENT_* value, and
 * webViewCallback configures the view (settings, bridges) before url is loaded.
 */
@Composable
fun LSStandardWebView(
    url: String,
    mixedContentMode: Int,
    webViewCallback: (WebView) -> Unit
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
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
