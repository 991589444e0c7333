/*
 * Compares a config version with a server version and, when exactly one of them equals 999, hands
 * the caller an alert builder whose button sends the user to another app. handleAppInteraction
 * picks the case and builds the dialog through displayDialog. When the button is pressed, it first
 * tries openApp on the target package. If that fails, it falls back to downloadLAppApk or
 * redirectToPlayStore. Call setServerMessage before handleAppInteraction, because the message is
 * read while the dialog is built and a default text is used when it is null.
 */
package com.sellarel.android.driver.utils

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.sellarel.android.driver.allshared.Translator

class ManageAppController(
    private val context: Context,
    internal val serverVersion: Int,
    private val configVersion: Int
) {

    companion object {
        private const val LAPP_PACKAGE_NAME = "com.sellarel.android.driver"
        private const val GAPP_PACKAGE_NAME = "com.sellarel.android.google.lsndriver"
    }

    /**
     * Null means each dialog falls back to its own default text.
     */
    private var serverMessage: String? = null

    fun setServerMessage(serverMessage: String?) {
        this.serverMessage = serverMessage
    }

    /**
     * When both versions equal 999, or neither does, no branch matches and onDisplayDialog is
     * never called. The callback only receives the builder and decides itself when to show it.
     */
    fun handleAppInteraction(onDisplayDialog: (AlertDialog.Builder) -> Unit) {
        val packageName = context.packageName
        when {
            configVersion == 999 && serverVersion != 999 -> {
                onDisplayDialog(
                    displayDialog(
                        "Update Available",
                        serverMessage ?: "Update app to version: $serverVersion",
                        "Ok"
                    ) { dialog ->
                        if (packageName != LAPP_PACKAGE_NAME)
                            // The button only acts when the running package is not already the
                            // target. If openApp returns false, the server version is put into the
                            // download link instead.
                            if(!openApp(LAPP_PACKAGE_NAME)) downloadLAppApk(serverVersion)
                        dialog.dismiss()
                    }
                )
            }
            configVersion != 999 && serverVersion == 999 -> {
                onDisplayDialog(
                    displayDialog(
                        "Switch App",
                        serverMessage ?: "Please switch to LSN Driver App.",
                        "Ok"
                    ) { dialog ->
                        if (packageName != GAPP_PACKAGE_NAME)
                           // Same pattern as the update case, but the fallback is a store page for
                           // the same package rather than a download link.
                           if(!openApp(GAPP_PACKAGE_NAME)) redirectToPlayStore(GAPP_PACKAGE_NAME)
                        dialog.dismiss()
                    }
                )
            }
        }
    }

    /**
     * Returns false both when getLaunchIntentForPackage gives null (no launchable activity for
     * that package) and when startActivity throws. It returns true only after the start has been
     * requested.
     */
    internal fun openApp( packageName: String):Boolean {
        return try {
            context.packageManager.getLaunchIntentForPackage(packageName)?.let {
                context.startActivity(it)
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    internal fun downloadLAppApk(version:Int) {
        val apkUrl  = "https://downloads.example/android/?app=$version"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).apply {
            // startActivity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    internal fun redirectToPlayStore(packageName: String) {
        try {
            // Tries the market scheme first. If no installed app handles it,
            // ActivityNotFoundException switches to the web page for the same package id.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun displayDialog(title: String, message: String, buttonText: String, onDismiss: (DialogInterface) -> Unit): AlertDialog.Builder {
        return AlertDialog.Builder(context).apply {
            setTitle(title)
            // The message passes through Translator.translate before it is shown. Because the
            // dialog is not cancelable, only the positive button, which runs onDismiss, closes it.
            setMessage(Translator.translate(message)).setCancelable(false)
            setPositiveButton(buttonText) { dialog, _ -> onDismiss(dialog) }
        }
    }
}
