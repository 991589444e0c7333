/*
 * Asks the server whether a newer app version exists and, if so, alerts the driver. checkUpdates
 * schedules mCheckUpdatesTask after a delay. The task optionally shows a toast, then posts a
 * single JSON-RPC batch call carrying the device id to the main looper. The callback parses the
 * reply into an AppVersionObj, shows any error, and passes a non-empty version to updateVersion.
 * updateVersion records the version, optionally plays an alarm, and opens the update dialog on the
 * activity. showUI controls whether informational messages appear, and playAlarm is overwritten on
 * every checkUpdates call.
 */
package com.sellarel.android.driver.alerts;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppVersion {

    public static final int UPDATE_PROGRESS_DIALOG_ID = 3;

    private Activity activity;
    /**
     * The application context serves the toast, main looper, device id and media player, so none
     * of these hold the activity itself.
     */
    private Context mContext;

    private Gen gen;
    private boolean showUI;
    private boolean playAlarm = false;

    /**
     * A Handler created without a looper binds to the constructing thread's looper, so AppVersion
     * must be built on a thread that has one.
     */
    private Handler mHandler = new Handler();


    public AppVersion(Activity activity, Gen gen, boolean showUI) {
        this.activity = activity;
        this.mContext = activity.getApplicationContext();
        this.gen = gen;
        this.showUI = showUI;

    }


    private Runnable mCheckUpdatesTask = new Runnable() {
        public void run() {

            if (showUI)
                Toast.makeText(mContext, Translator.translate("Checking for updates..."), Toast.LENGTH_SHORT).show();

            Looper mainLooper = mContext.getMainLooper();
            if (mainLooper != null) {
                // The RPC send is posted to the main looper regardless of which thread runs the
                // task.
                new Handler(mainLooper).post(() -> {
                    sendJsonRpcCall(getAppVersionCallback());
                });
            }
        }
    };


    public void checkUpdates(int delay, boolean playAlarm) {
        // Stored in a field, so the most recent call's value applies to any check still pending.
        this.playAlarm = playAlarm;
        mHandler.postDelayed(mCheckUpdatesTask, delay);
    }

    public void checkUpdates(int delay) {
        checkUpdates(delay, true);
    }

    private void sendJsonRpcCall(final JsonRpcClient.BatchCallback batchCallback) {
        try {
            JsonRpcClient.Call call;
            // The universal build asks "universalappversion"; otherwise "appversion" is called.
            if (Config.isUniversal()) {
                call = new JsonRpcClient.Call("universalappversion");
            } else {
                call = new JsonRpcClient.Call("appversion");
            }
            // Set params and add call to batch
            String deviceId = C2DMessaging.getDeviceId(mContext);
            JSONObject params = new JSONObject();
            params.put("deviceId", deviceId);
            call.setParams(params);

            List<JsonRpcClient.Call> callList = new ArrayList<>();
            callList.add(call);

            // Send the batch
            String url = "";
            // With no server URLs or an empty RPC URL, nothing is sent and neither callback method
            // ever runs.
            if (Config.getServerUrls() != null) {
                url = Config.getServerUrls().SERVER_RPC_URL;
            }

            if (url != null && !url.isEmpty()) {
                new AuthenticatedJsonRpcJavaClient(url)
                        .callBatch(callList, batchCallback);
            }

        } catch (Throwable e) {
        }
    }

    private JsonRpcClient.BatchCallback getAppVersionCallback() {
        return new JsonRpcClient.BatchCallback() {

            @Override
            public void onData(Object[] data) {
                // Only the first result of the one-call batch is read; a null result is ignored.
                Object jo = data[0];
                if (jo != null) {
                    JSONObject obj = (JSONObject) jo;
                    try {
                        AppVersionObj appVersionObj = new AppVersionObj(obj);
                        // A non-empty server error is shown even when showUI is false.
                        if (appVersionObj.getError() != null && !appVersionObj.getError().equals("")) {
                            gen.showMessage(appVersionObj.getError());
                        } else {
                            String newVersion = appVersionObj.getVersion();
                            // An empty version string means the server has no update to offer.
                            if (newVersion.isEmpty()) {
                                if (showUI)
                                    gen.showMessage(Translator.translate("No updates available") + " (" + Config.APP_VERSION + ")");
                            } else {
                                // Sticky, so subscribers that register later still receive the
                                // latest version.
                                EventBus.getDefault().postSticky(new AppVersionEvent(newVersion));
                                updateVersion(newVersion);
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }


            @Override
            public void onError(int callIndex, JsonRpcException ex) {
                // Check http error for 403 response (invalid auth token)
                if (ex.getHttpCode() == 403) {
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                ex.printStackTrace();
                if (showUI)
                    gen.showMessage(ex.getMessage());
            }
        };
    }


    private void updateVersion(String newVersion) {
        // The current version and the literal "1.6.2" are both treated as "no update".
        if (newVersion.equals(Config.APP_VERSION) || newVersion.equals("1.6.2")) {
            if (showUI) {
                gen.showMessage(Translator.translate("No updates available") + " (" + Config.APP_VERSION + ")");
            }
        } else {
            Config.newVerNum = newVersion;
            if(playAlarm){
                // MediaPlayer.create returns null on failure; returning here also skips the update
                // dialog.
                MediaPlayer mp = MediaPlayer.create(mContext, R.raw.pptreceive);
                if( mp==null){
                    return; // player could not be created
                }
                mp.start();
                // wait until the alarm sound has finished
                while(mp.isPlaying()){                    }
                mp.stop();
            }

            // The dialog is shown only while the activity is alive, and always on its UI thread.
            if(activity!=null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    activity.showDialog(Main.UPDATE_NEW_VERSION_ID);
                });
            }
        }
    }
}
