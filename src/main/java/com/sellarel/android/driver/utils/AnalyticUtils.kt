/*
 * Thin helpers over Firebase: a Crashlytics collection switch, exception recording, and Analytics
 * SELECT_CONTENT events whose parameter bundle comes from buildLog.
 */
@file:JvmName("AnalyticUtils")

package com.sellarel.android.driver.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * CONTENT_TYPE is always set, while ITEM_ID and ITEM_NAME are added only when key and value are
 * non-null.
 */
private fun buildLog(
    content: String,
    key: String? = null,
    value: String? = null
): Bundle {
    return Bundle().apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, content)
        key?.let { putString(FirebaseAnalytics.Param.ITEM_ID, it) }
        value?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
    }
}

fun init() {
    FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
}

fun logExceptions(ex: Throwable?) {
    ex?.let {  FirebaseCrashlytics.getInstance().recordException(ex) }
}

/**
 * A null context skips the event; otherwise analytics collection is switched on again at every
 * call before logging.
 */
fun logEvent(context: Context?, content: String, key: String? = null, value: String? = null) {
    context?.let {
        FirebaseAnalytics.getInstance(context).apply {
            setAnalyticsCollectionEnabled(true)
            logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, buildLog(content, key, value))
        }
    }
}
