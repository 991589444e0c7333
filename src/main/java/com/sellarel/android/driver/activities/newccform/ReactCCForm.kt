/*
 * Hosts a credit-card web form in Compose. onCreate reads the page URL from the "ReactCCUrl"
 * intent extra, allows WebView debugging in debuggable builds, and sets MainContent as the
 * content. MainContent keeps four state flags. A JavaScript listener object sets them from page
 * callbacks and reaches the web view through webViewCallback. In the code shown, only ccCancelled
 * is read back, to install a back handler.
 */
package com.sellarel.android.driver.activities.newccform

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.LSStandardWebView
import com.sellarel.android.driver.data.model.AuthAmount
import com.sellarel.android.driver.javascriptinterface.reactcc.ReactCCFormJavascriptListener
import dagger.android.AndroidInjection

class ReactCCForm : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        // Null when the extra is absent; MainContent then falls back to an empty URL.
        val urlToParse = intent?.extras?.getString("ReactCCUrl")

        // Bit test on the manifest flags; the setting is static, so it applies to every WebView in
        // the process.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        setContent {

            MainContent(urlToParse)
        }
    }
}

@Composable
private fun MainContent(ccFormUrl: String?) {

    // remember keeps these values across recompositions; assigning through the delegates from the
    // listener triggers recomposition of readers.
    var ccCancelled by remember { mutableStateOf(false) }
    var ccAmountToVerify by remember { mutableStateOf(AuthAmount("")) }
    var ccVerifyNow by remember { mutableStateOf(false) }
    var ccScanCreditCard by remember { mutableStateOf(false) }

    // A fresh listener is built on each recomposition, but it captures the same remembered states,
    // so any instance writes to the same values.
    val listener: ReactCCFormJavascriptListener = object : ReactCCFormJavascriptListener {
        override fun JsOnCCAmtToVerify(amount: String) {
            // The page sends JSON text, which Gson maps onto AuthAmount; malformed JSON makes Gson
            // throw inside this callback.
            ccAmountToVerify = Gson().fromJson(amount, AuthAmount::class.java)
        }

        override fun JsOnGetPayrixResult(payrixResponse: String) {
            TODO("Not yet implemented")
        }

        override fun JsOnRequestPayrixInfo() {
            TODO("Not yet implemented")
        }

        override fun JsOnVerifyNow() {
            ccVerifyNow = true
        }

        override fun JsOnCancelled() {
            ccCancelled = true
        }

        override fun JsOnScanCreditCard() {
            ccScanCreditCard = true
        }

    }

    var context = LocalContext.current

    // Composed only while the flag is true; its empty lambda swallows back presses instead of
    // finishing the activity.
    if (ccCancelled) {
        // Once cancelled, back presses are consumed here
        BackHandler(enabled = true) {
        }
    }

    AndroidDriverClientAppTheme {
        // A surface container using the 'background' color from the theme
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background
        ) {

            // Mixed content is refused, so an HTTPS page cannot load HTTP resources.
            // webViewCallback(context, listener) returns a function that is then applied to the
            // created WebView.
            LSStandardWebView(
                url = ccFormUrl ?: "",
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                webViewCallback = { webView ->
                    webViewCallback(context, listener)(webView)
                },
            )

        }

    }

}

/**
 * Renders the themed screen with no URL.
 */
@Composable
fun PreviewContent() {
    AndroidDriverClientAppTheme {
        MainContent(null)
    }
}
