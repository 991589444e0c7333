package com.sellarel.android.driver.activities.newccform

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.android.AndroidInjection

class ReactCCForm : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        // This is null when the extra is missing and is passed on as is.
        val urlToParse = intent?.extras?.getString("ReactCCUrl")

        // WebView debugging is enabled only in debuggable builds.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        setContent {

            MainContent(urlToParse)
        }
    }
}
