package com.sellarel.android.driver.javascriptinterface.shuttle

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The bridge the shuttle job page sees as "ShuttleJobs". Its calls arrive on the bridge thread, so
 * each one is handed to the main thread.
 */
class ShuttleJobJavaScriptInterface(
    private val context: Context,
    private val listener: ShuttleJobJavaScriptListener
) {

    private val handler = Handler(Looper.getMainLooper())

    /** The page's back link: answers goBackClicked() and closes the shuttle job screen. */
    @JavascriptInterface
    fun JsGoBack() {
        handler.post { listener.onReactJsGoBack() }
    }
}
