package com.sellarel.android.driver.activities.newccform

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.sellarel.android.driver.javascriptinterface.reactcc.ReactCCFormJavascriptListener

/**
 * Name under which the card form page reaches the app (window.reactCCForm).
 */
private const val REACT_CC_FORM_JS_NAME = "reactCCForm"

/**
 * Sets up the card form web view: JavaScript and DOM storage on, and the page bridge that hands
 * each call to the listener on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun webViewCallback(context: Context, listener: ReactCCFormJavascriptListener): (WebView) -> Unit = { webView ->
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.addJavascriptInterface(ReactCCFormBridge(context, listener), REACT_CC_FORM_JS_NAME)
}

internal class ReactCCFormBridge(context: Context, private val listener: ReactCCFormJavascriptListener) {

    private val mainExecutor = ContextCompat.getMainExecutor(context)

    @JavascriptInterface
    fun JsOnCCAmtToVerify(amount: String) = mainExecutor.execute { listener.JsOnCCAmtToVerify(amount) }

    @JavascriptInterface
    fun JsOnGetPayrixResult(payrixResponse: String) = mainExecutor.execute { listener.JsOnGetPayrixResult(payrixResponse) }

    @JavascriptInterface
    fun JsOnRequestPayrixInfo() = mainExecutor.execute { listener.JsOnRequestPayrixInfo() }

    @JavascriptInterface
    fun JsOnVerifyNow() = mainExecutor.execute { listener.JsOnVerifyNow() }

    @JavascriptInterface
    fun JsOnCancelled() = mainExecutor.execute { listener.JsOnCancelled() }

    @JavascriptInterface
    fun JsOnScanCreditCard() = mainExecutor.execute { listener.JsOnScanCreditCard() }
}
