package com.sellarel.android.driver.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The shuttle job page's web view. */
class ShuttleWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
