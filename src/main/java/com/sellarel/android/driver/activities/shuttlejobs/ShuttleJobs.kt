/*
 * Shows a shuttle-jobs web page in a WebView, loading the URL from the launching intent's
 * "ShuttleJobUrl" extra only when it is http or https. onCreate injects dependencies, inflates the
 * layout, then configures the WebView and loads the page. The page talks back through a JavaScript
 * bridge registered under the name "ShuttleJobs". The system back key is passed to the page, and
 * the activity finishes only when the page calls the bridge's go-back callback.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellarel.android.driver.R
import com.sellarel.android.driver.base.BaseActivity
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptInterface
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptListener
import com.sellarel.android.driver.views.ShuttleWebView
import dagger.android.AndroidInjection
import javax.inject.Inject

class ShuttleJobs : BaseActivity(),
    ShuttleJobContract.View,
    ShuttleJobJavaScriptListener {

    @Inject
    lateinit var presenter : ShuttleJobContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {

        // Add dagger
        AndroidInjection.inject( this )

        // Injection comes before super.onCreate, following the dagger.android convention, so
        // presenter is already set during base setup.
        super.onCreate(savedInstanceState)

        // A missing intent or missing extras leave shuttleJobUrl null, and then no page is loaded.
        val bundle = if ( this.intent == null ) {
            null
        } else {
            this.intent.extras
        }

        // get shuttle job url
        val shuttleJobUrl = bundle?.getString("ShuttleJobUrl")

        // Remote debugging of WebView content is turned on only in debuggable builds.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // set the view
        setContentView(R.layout.activity_shuttle_jobs)

        // set up shuttle job shuttle job view
        shuttleJobUrl?.takeIf { isWebUrl(it) }?.let { setupWebView(it) }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase()
        return scheme == "https" || scheme == "http"
    }

    /**
     * Each step looks up the same ShuttleWebView by id again. The bridge is added before loadUrl,
     * so the page can use it from the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView( url : String ) {

        // Preparing Javascript Interface and adding it to WebView
        val shuttleJobJsInterface = ShuttleJobJavaScriptInterface( this, this)

        // Dispatch Webview
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).addJavascriptInterface(shuttleJobJsInterface, "ShuttleJobs")

        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).clearCache(true)
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).clearHistory()
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.setJavaScriptEnabled(true)

        // Cookie acceptance is process-wide, because it goes through the CookieManager singleton.
        CookieManager.getInstance().setAcceptCookie(true)

        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.cacheMode = WebSettings.LOAD_DEFAULT

        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).settings.domStorageEnabled = true

        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // prefer cached content over the network
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)

        // set shuttle web view to focus
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).requestFocus()

        // Both clients are installed before loadUrl, so the first page's callbacks already reach
        // them.
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).setWebViewClient( ShuttleWebViewClient())
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).setWebChromeClient(ShuttleWebChromeClient())

        // now lets load the url
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).loadUrl(url)

    }

    /**
     * Back does not close the screen here; it runs the page's goBackClicked script, and closing
     * happens only through onReactJsGoBack.
     */
    override fun onBackPressed() {
        findViewById<ShuttleWebView>(R.id.activity_shuttlejobs_webview_id).loadUrl("javascript:goBackClicked();")
    }

    private class ShuttleWebViewClient : WebViewClient() {
        /**
         * After each finished page, cookies are flushed to persistent storage so they outlast the
         * process.
         */
        override fun onPageFinished(view: WebView, url: String) {
            CookieManager.getInstance().setAcceptCookie(true)

            CookieManager.getInstance().acceptCookie()
            CookieManager.getInstance().flush()
        }
    }

    private class ShuttleWebChromeClient : WebChromeClient() {
        /**
         * Every JavaScript alert is confirmed at once without showing a dialog, so scripts that
         * call alert continue immediately.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm();
            return true;
        }
    }

    /**
     * Called from the page through the bridge, and the only path here that ends the activity.
     */
    override fun onReactJsGoBack() {
        this.finish()
    }

}
