/*
 * Each start runs its upload pass on a new thread, because the HTTP calls block. When the pass
 * ends, the thread stops the service with that start's id, so an older pass does not stop the
 * service while a newer start is pending. Files are sent one after another through one
 * OkHttpClient, and a failure on one file is swallowed before the loop moves on.
 */
package com.sellarel.android.driver.cc;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads every stored signature (<jobId>-<time>.png, sent as base64 in {"signature": ...}) to the
 * image server for the device in the "DEVICE_ID" extra. A file the server took (sigOk) is deleted and its job remembered in the
 * "uploaded_signatures" preference; the others stay for a later try.
 */
public class SignatureUploadService extends Service {

    private static final String UPLOADED = "uploaded_signatures";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no device id, and upload then returns without sending anything.
        String deviceId = intent == null ? null : intent.getStringExtra("DEVICE_ID");
        new Thread(() -> {
            upload(deviceId);
            stopSelf(startId);
        }, "SignatureUpload").start();
        // If the process is killed the service is not restarted; files left unsent wait for the
        // next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void upload(String deviceId) {
        Config.ServerUrls urls = Config.getServerUrls();
        File[] files = new File(Gen.getSignatureDir(this)).listFiles();
        // With no server URLs, no device id, or a directory that cannot be listed, the pass ends
        // with nothing sent.
        if (urls == null || deviceId == null || files == null) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        for (File file : files) {
            // Splitting at the last dash keeps dashes inside a job id, e.g.
            // "12-A-1700000000000.png" gives "12-A". dash < 1 skips names with no dash or with
            // only a leading one.
            int dash = file.getName().lastIndexOf('-');
            if (!file.isFile() || dash < 1) {
                continue;
            }
            String jobId = file.getName().substring(0, dash);
            HttpUrl url = HttpUrl.parse(urls.SERVER_RPC_VOUCHER_URL + "/JlimoImageServer/UploadSignature").newBuilder()
                    .addQueryParameter("jobId", jobId).addQueryParameter("deviceId", deviceId).build();
            byte[] image = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // readFully fills the whole array or throws, so a short read skips this file
                // instead of sending a partial image.
                in.readFully(image);
                Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"),
                        new JSONObject().put("signature", Base64.encodeToString(image, Base64.NO_WRAP)).toString())).build();
                try (Response response = client.newCall(request).execute()) {
                    // Only an HTTP success whose JSON body has sigOk true counts. Any other
                    // answer, including a body that is not JSON, leaves the file in place for a
                    // later pass.
                    if (response.isSuccessful() && new JSONObject(response.body().string()).optBoolean("sigOk")) {
                        file.delete();
                        // The set from getStringSet is copied before adding, because
                        // SharedPreferences must not see its returned set changed in place.
                        Set<String> uploaded = new HashSet<>(prefs.getStringSet(UPLOADED, new HashSet<>()));
                        uploaded.add(jobId);
                        prefs.edit().putStringSet(UPLOADED, uploaded).apply();
                    }
                }
            } catch (IOException | JSONException ignore) {
            }
        }
    }
}
