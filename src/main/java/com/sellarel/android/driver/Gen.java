package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.utils.ApkDownloader;
import com.sellarel.android.driver.utils.ApkInstaller;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * General helper of an activity: push alerts, messages, sounds, app update, signature folder; and
 * the server log (logError / logMessage, sent while the server params enable server logging).
 */
public class Gen {

    private static final String TAG = Config.makeLogTag(Gen.class);

    /**
     * Set by the page: play alarms and show push messages as notifications.
     */
    public static boolean showNotifications = true;
    /**
     * Set by the page: pass GPS fixes on to the page.
     */
    public static boolean sendGPSDataToServer = true;

    private final Activity activity;
    private final SoundHelper soundHelper;
    private final List<Dialog> activeViews = Collections.synchronizedList(new ArrayList<>());

    public Gen(Activity activity) {
        this.activity = activity;
        this.soundHelper = new SoundHelper(activity);
    }

    public SoundHelper getSoundHelper() {
        return soundHelper;
    }

    public static void logError(Context context, int code, String msg, Throwable t) {
        Log.e(TAG, code + ": " + msg, t);
        JSONObject log = logObj(code, msg);
        try {
            log.put("stack", t == null ? "" : Log.getStackTraceString(t));
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        sendLog(context, "logerror", log);
    }

    public static void logMessage(Context context, int code, String title, String msg) {
        Log.i(TAG, code + ": " + title + " " + msg);
        JSONObject log = logObj(code, title);
        try {
            log.put("extra1", msg == null ? "" : msg);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        sendLog(context, "logmessage", log);
    }

    public static void LogException(Context context, String tag, Exception e) {
        logError(context, 0, tag + ": " + e.getMessage(), e);
    }

    private static JSONObject logObj(int code, String error) {
        JSONObject log = new JSONObject();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            log.put("date", iso.format(new Date()));
            log.put("code", String.valueOf(code));
            log.put("error", error == null ? "" : error);
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        return log;
    }

    private static void sendLog(Context context, String method, JSONObject log) {
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : null;
        if (!Constants.isIsServerLoggingEnabled() || url == null || url.isEmpty()) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", context == null ? "" : C2DMessaging.getDeviceId(context));
            params.put("appVersion", Config.APP_VERSION);
            params.put("logMessageObj", log);
            new AuthenticatedJsonRpcJavaClient(url).callBatch(
                    Collections.singletonList(new JsonRpcClient.Call(method, params)),
                    new JsonRpcClient.BatchCallbackImpl() {
                    });
        } catch (Throwable e) {
            Log.w(TAG, "server log not sent: " + e.getMessage());
        }
    }

    /**
     * The number in E.164 form for the country (ISO code, e.g. "US"); unchanged when it is not a
     * valid number there.
     */
    public static String formatTel(String tel, String countryCode) {
        if (tel == null || tel.isEmpty() || "N/A".equals(tel)) {
            return tel;
        }
        String e164 = PhoneNumberUtils.formatNumberToE164(tel, countryCode);
        return e164 != null ? e164 : tel;
    }

    /**
     * The dispatch page's URL with this device, its verification, the language and the app
     * version as query parameters.
     */
    public String getParsedUrl(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("deviceid", C2DMessaging.getDeviceId(activity))
                .appendQueryParameter("verification", C2DMessaging.getVerification(activity))
                .appendQueryParameter("lang", Translator.getCurrentLangCode())
                .appendQueryParameter("version", Config.APP_VERSION)
                .build().toString();
    }

    /**
     * Shows a push alert. Its sound plays unless noNotifyAlert or the page turned alarms off. OK
     * runs the alert's action (page URL or script) and then its callback (URL to call or script).
     */
    public void showAlertMsg(final WebView webView, final C2DMessaging.AlertInfo ai, boolean noNotifyAlert) {
        if (!noNotifyAlert && showNotifications) {
            soundHelper.playSound("alert");
        }
        activity.runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(Translator.translate("Message"))
                    .setMessage(ai.message == null ? "" : ai.message)
                    .setPositiveButton(Translator.translate("OK"), (d, which) -> {
                        soundHelper.stopAlarm();
                        runAction(webView, ai.actionUrl);
                        runCallback(webView, ai.callbackUrl);
                    })
                    .create();
            dialog.setOnDismissListener(d -> activeViews.remove(dialog));
            activeViews.add(dialog);
            dialog.show();
        });
    }

    private static void runAction(WebView webView, String action) {
        if (action == null || action.isEmpty() || webView == null) {
            return;
        }
        if (action.startsWith("javascript:") || action.startsWith("http://") || action.startsWith("https://")) {
            webView.loadUrl(action);
        } else {
            webView.loadUrl("javascript:" + action);
        }
    }

    private static void runCallback(WebView webView, String callback) {
        if (callback == null || callback.isEmpty()) {
            return;
        }
        if (callback.startsWith("http://") || callback.startsWith("https://")) {
            new Thread(() -> {
                try {
                    new OkHttpClient().newCall(new Request.Builder().url(callback).build()).execute().close();
                } catch (Exception e) {
                    Log.w(TAG, "alert callback failed: " + e.getMessage());
                }
            }).start();
        } else {
            runAction(webView, callback);
        }
    }

    /**
     * Closes the alerts still open and stops their sound.
     */
    public void clearActiveViews() {
        soundHelper.stopAlarm();
        synchronized (activeViews) {
            for (Dialog dialog : new ArrayList<>(activeViews)) {
                dialog.dismiss();
            }
            activeViews.clear();
        }
    }

    public void showMessage(final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Downloads and installs the APK from the company's server.
     */
    public void updateApp() {
        new ApkDownloader(activity).downloadApk(Config.newVerNum);
    }

    /**
     * Downloads and installs the given version of the universal app.
     */
    public void updateApp(String version) {
        new ApkInstaller(activity).downloadAndInstallApk(version);
    }

    /**
     * Signatures not yet uploaded, one file per signature named "<jobId>-<suffix>".
     */
    public static String getSignatureDir(Context context) {
        File dir = new File(context.getFilesDir(), "signatures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getSignatureDir() {
        return getSignatureDir(activity);
    }

    /**
     * A signature of the job waits in the signature folder or was uploaded (the upload service
     * lists the job in "uploaded_signatures").
     */
    public boolean isSignatureCollected(String jobId) {
        if (jobId == null) {
            return false;
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity)
                .getStringSet("uploaded_signatures", Collections.emptySet()).contains(jobId)) {
            return true;
        }
        File[] files = new File(getSignatureDir()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            String name = file.getName();
            int dash = name.lastIndexOf('-');
            if (file.isFile() && dash > 0 && name.substring(0, dash).equals(jobId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as "nav", which Main passes on to the page (setNavigateOnAccept).
     */
    public void setNavAfterAccept(boolean navigate) {
        activity.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .edit().putBoolean("nav", navigate).apply();
    }

    /**
     * Tells the server whether this driver takes affiliate jobs.
     */
    public void setUseAff(boolean useAff) {
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : null;
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", C2DMessaging.getDeviceId(activity));
            params.put("useAff", useAff);
            new AuthenticatedJsonRpcJavaClient(url).callBatch(
                    Collections.singletonList(new JsonRpcClient.Call("useaff", params)),
                    new JsonRpcClient.BatchCallbackImpl() {
                        @Override
                        public void onError(int callIndex, JsonRpcException e) {
                            showMessage(e.getMessage());
                        }
                    });
        } catch (JSONException e) {
            showMessage(e.getMessage());
        }
    }
}
