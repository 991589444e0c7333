/*
 * Downloads an APK and hands it to the system installer. downloadAndInstallApk builds the URL from
 * Config and fetches it on a background thread. An APK response is saved directly. An HTML
 * response is searched for a redirect target, and that target is fetched once more. Both paths end
 * in handleApkDownload, which writes the file, checks its length and starts the install intent.
 * Failures are only logged.
 */
package com.sellarel.android.driver.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.FileProvider

import com.sellarel.android.driver.Config

import java.io.File
import java.io.FileOutputStream

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ApkInstaller(private val context: Context) {

    private val TAG = "ApkInstaller"
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Returns at once, because the blocking execute() call runs on a new thread and Android
     * forbids network calls on the main thread.
     */
    fun downloadAndInstallApk(versionNumber: String?) {
        val apkUrl = generateApkUrl(versionNumber)
        Log.d(TAG, "APK URL: $apkUrl")

        Thread {
            try {
                val client = OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build()

                val request = Request.Builder()
                    .url(apkUrl)
                    .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36")
                    .header("Referer", "https://vendor.example/")
                    .build()

                Log.d(TAG, "Starting download request")

                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    val contentType = response.header("Content-Type")
                    Log.d(TAG, "Content-Type: $contentType")

                    // Content-Type is compared as an exact string, so a variant such as
                    // "text/html;charset=UTF-8" reaches the else branch.
                    when (contentType) {
                        "text/html; charset=utf-8", "text/html" -> {
                            val responseBody = response.body?.string()
                            Log.d(TAG, "Response Body: $responseBody")

                            val redirectUrl = extractRedirectUrl(responseBody)
                            if (redirectUrl != null) {
                                Log.d(TAG, "Found redirect URL: $redirectUrl")
                                // The target is followed when the page came over plain HTTP, or
                                // when the target parses as an absolute HTTPS URL; on an HTTPS
                                // page, a relative or http target is rejected.
                                if (!response.request.url.isHttps || redirectUrl.toHttpUrlOrNull()?.isHttps == true) {
                                    downloadAndInstallApkFromUrl(redirectUrl)
                                } else {
                                    Log.e(TAG, "Redirect URL rejected: HTTPS is required.")
                                }
                            } else {
                                Log.e(TAG, "No valid redirect URL found in the response.")
                            }
                        }
                        "application/vnd.android.package-archive" -> {
                            handleApkDownload(response)
                        }
                        else -> {
                            Log.e(TAG, "Unexpected content type: $contentType")
                        }
                    }
                } else {
                    Log.e(TAG, "Failed to download APK: ${response.message}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error downloading APK", e)
            }
        }.start()
    }

    /**
     * Tries a meta refresh tag first, then a window.location.href assignment, and returns the
     * first capture group or null. For content="0; url=/app.apk" the result is "/app.apk".
     */
    private fun extractRedirectUrl(html: String?): String? {
        if (html == null) return null
        // Simple regex to find a redirect URL
        val pattern = "<meta\\s+http-equiv=[\"']refresh[\"'].*?content=[\"'][^;]*;\\s*url=(.*?)[\"']".toRegex(RegexOption.IGNORE_CASE)
        val matchResult = pattern.find(html)
        return matchResult?.groupValues?.get(1)
            ?: "window\\.location\\.href\\s*=\\s*['\"](.*?)['\"]".toRegex(RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1)
    }

    private fun downloadAndInstallApkFromUrl(apkUrl: String) {
        val client = OkHttpClient()
        // A string that is not an absolute URL makes url() throw here, outside the try, so the
        // caller's catch logs it.
        val request = Request.Builder().url(apkUrl).build()
        try {
            val response = client.newCall(request).execute()
            // response.request is the last request after OkHttp follows redirects, so this rejects
            // a chain that starts on HTTPS and ends on HTTP.
            if (request.url.isHttps && !response.request.url.isHttps) {
                Log.e(TAG, "Redirect URL rejected: HTTPS is required.")
                response.close()
            } else if (response.isSuccessful) {
                handleApkDownload(response)
            } else {
                Log.e(TAG, "Failed to download APK from redirect URL: ${response.message}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error downloading APK from redirect URL", e)
        }
    }

    private fun handleApkDownload(response: Response) {
        // The value is -1 when no length is known, and that skips the size check below.
        val totalBytes = response.body?.contentLength() ?: -1L
        val apkFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jlimo.apk")
        val inputStream = response.body?.byteStream()
        val outputStream = FileOutputStream(apkFile)

        inputStream?.use { input ->
            outputStream.use { output ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
            }
        }

        val fileSize = apkFile.length()
        Log.d(TAG, "Downloaded APK size: $fileSize bytes")

        // Example: with Content-Length 5242880, a file of 5242880 bytes is installed, while
        // 5000000 bytes only logs an error.
        if (totalBytes == -1L || fileSize == totalBytes) {
            Log.d(TAG, "APK downloaded successfully: ${apkFile.absolutePath}")
            installApk(apkFile)
        } else {
            Log.e(TAG, "Downloaded APK size does not match expected size. File may be corrupted.")
        }
    }

    /**
     * In universal builds, a non-empty version selects the query URL and a null or empty version
     * selects the fixed APK path; otherwise the server config supplies the URL.
     */
    private fun generateApkUrl(versionNumber: String?): String {
        return if (Config.isUniversal()) {
            if (!versionNumber.isNullOrEmpty())
                "https://vendor.example/android/?app=$versionNumber"
            else
                "https://vendor.example/android/jlimo.apk"
        } else {
            Config.getServerUrls().SERVER_APK_URL
        }
    }

    private fun installApk(apkFile: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = context.packageName + ".fileprovider"
            FileProvider.getUriForFile(context, authority, apkFile)
        } else {
            Uri.fromFile(apkFile)
        }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // NEW_TASK is required when starting an activity from a non-Activity context, and the
            // read grant lets the installer open the content URI.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Installation failed", e)
        }
    }

}
