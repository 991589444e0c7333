/*
 * Sends GPS data as batched JSON-RPC calls over an asynchronous OkHttp client to the GPS RPC URL
 * from Config, and keeps a process-wide current Location in a volatile static field.
 * uploadGpsLocObj turns one stored GpsLocObj into an "updategps" call, taking the company and car
 * ids from the last GpsResBody saved in shared preferences. uploadGps flattens each method's
 * params into a call object and posts the batch. Each HTTP outcome becomes an UploadType that
 * report hands to the main thread, where an optional toast is shown and the listener, if set, gets
 * back the same list of fixes.
 */
package com.sellarel.android.driver.gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.data.model.GpsResBody;
import com.sellarel.android.driver.data.model.rpcobj.GpsInfo;
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcMethod;
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj;
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads GPS fixes to the GPS JSON-RPC server ("updategps") and logs GPS errors there. Also holds
 * the app's current location. Upload results reach the listener on the main thread.
 */
public class GPSJsonRpcClient {

    public interface GpsUploadListener {
        /**
         * FAILED_ERROR_400_500 covers both a non-2xx status and a result holding an "error" field;
         * JSON_EXCEPTION_RESTART_SERVICE covers a reply that cannot be read as results[0].
         */
        enum UploadType {SUCCESS, FAILED_ERROR_400_500, FAILED_NET_ERROR, JSON_EXCEPTION_RESTART_SERVICE}

        void onGpsUploadStatus(UploadType type, long lastGpsUploadDate, List<GpsLocObj> gpsLocObjList, GpsResBody gpsResBody);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * volatile because it is written and read from different threads without a lock; static so all
     * instances and callers share one value.
     */
    private static volatile Location curLocation;

    private final Context context;
    private final GpsUploadListener listener;
    /**
     * OkHttp callbacks run on its worker threads, so results are moved to the main looper for
     * toasts and listener code.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /** Shows a toast for each upload result while true. */
    public boolean showUI;

    public GPSJsonRpcClient(Context context, boolean showUI) {
        // Without a listener, the optional toast is the only report of a result.
        this(context, showUI, null);
    }

    public GPSJsonRpcClient(Context context, boolean showUI, GpsUploadListener listener) {
        this.context = context;
        this.showUI = showUI;
        this.listener = listener;
    }

    public static Location getCurLocation() {
        return curLocation;
    }

    public static void setCurLocation(Location location) {
        curLocation = location;
    }

    /** The fix's provider name, or "mock" when the fix comes from a mock location app. */
    @SuppressWarnings("deprecation")
    public static String getLocationProvider(Location loc) {
        // Mock fixes are uploaded with the provider name "mock" instead of their real provider.
        return loc.isFromMockProvider() ? "mock" : loc.getProvider();
    }

    public static GpsLocObj getGpsObj(Location loc) {
        // Each fix gets a random UUID as its id, which the listener later uses to delete it from
        // the repository.
        return new GpsLocObj(UUID.randomUUID().toString(), loc.getLatitude(), loc.getLongitude(),
                loc.getAccuracy(), loc.getAltitude(), loc.getSpeed(), loc.getBearing(),
                getLocationProvider(loc), loc.getTime(), false);
    }

    public static GpsInfo getGpsInfo(GpsLocObj obj) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // time is sent both as this UTC text and as raw epoch millis.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new GpsInfo(obj.getSpeed(), obj.getProvider(), obj.getBearing(),
                format.format(new Date(obj.getTime())), obj.getTime(), obj.getLongitude(),
                obj.getLatitude(), obj.getAccuracy(), obj.getAltitude());
    }

    /** Uploads one stored fix, with the company and car ids of the last answer when known. */
    public void uploadGpsLocObj(GpsLocObj gpsLocObj) {
        // Null when nothing has been saved yet, because Gson returns null for null input; the ids
        // below are then sent as null.
        GpsResBody last = gson.fromJson(SharedPrefService.getInstance(context).getGpsResBody(), GpsResBody.class);
        UpdateGps params = new UpdateGps(
                last != null ? last.getGps2CompId() : null,
                last != null ? last.getGps2CarId() : null,
                true,
                C2DMessaging.getDeviceId(context),
                C2DMessaging.getVerification(context),
                Collections.singletonList(getGpsInfo(gpsLocObj)));
        // A batch of exactly one updategps call, paired with its one fix so the listener can
        // delete it after success.
        uploadGps(new JsonRpcReqObj<>(Collections.singletonList(new JsonRpcMethod<>("updategps", params))),
                Collections.singletonList(gpsLocObj));
    }

    public void uploadGps(JsonRpcReqObj<UpdateGps> reqObj, List<GpsLocObj> gpsLocObjList) {
        JsonArray calls = new JsonArray();
        for (JsonRpcMethod<UpdateGps> method : reqObj.getMethod()) {
            // Params become a JSON object and the method name is added beside them, so each call
            // is flat, {method, ...params}, not nested.
            JsonObject call = gson.toJsonTree(method.getParams()).getAsJsonObject();
            call.addProperty("method", method.getMethod());
            calls.add(call);
        }
        post(calls, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached straight from post, with a null Call, when no GPS URL is set.
                report(GpsUploadListener.UploadType.FAILED_NET_ERROR, gpsLocObjList, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closes the response on every return path below.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        report(GpsUploadListener.UploadType.FAILED_ERROR_400_500, gpsLocObjList, null);
                        return;
                    }
                    JsonObject result;
                    try {
                        result = JsonParser.parseString(r.body().string()).getAsJsonObject()
                                .getAsJsonArray("results").get(0).getAsJsonObject();
                    } catch (Exception e) {
                        // An unreadable body, a missing results array or an empty one all end up
                        // here.
                        report(GpsUploadListener.UploadType.JSON_EXCEPTION_RESTART_SERVICE, gpsLocObjList, null);
                        return;
                    }
                    // An RPC error inside an HTTP 200 is reported the same way as an HTTP failure.
                    if (result.has("error")) {
                        report(GpsUploadListener.UploadType.FAILED_ERROR_400_500, gpsLocObjList, null);
                    } else {
                        // Only success carries a parsed GpsResBody; every other report passes
                        // null.
                        report(GpsUploadListener.UploadType.SUCCESS, gpsLocObjList, gson.fromJson(result.get("data"), GpsResBody.class));
                    }
                }
            }
        });
    }

    /** Sends a GPS error to the server's GPS error log; method may be null. */
    public void logGpsError(String method, Throwable t) {
        JsonObject call = new JsonObject();
        call.addProperty("method", "loggpserror");
        call.addProperty("deviceid", C2DMessaging.getDeviceId(context));
        // A null method makes the text start with "null: ".
        call.addProperty("error", method + ": " + Log.getStackTraceString(t));
        JsonArray calls = new JsonArray();
        calls.add(call);
        post(calls, new Callback() {
            // Fire-and-forget: failures are ignored and the response is closed without being read.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** Opens the system location settings. */
    public void showGpsOptions(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public void showGpsOptions() {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void post(JsonArray calls, Callback callback) {
        // The URL is null when getServerUrls returns null.
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_GPS_URL : null;
        if (url == null || url.isEmpty()) {
            // A missing or empty URL fails at once on the caller's thread, not an OkHttp thread,
            // with a null Call.
            callback.onFailure(null, new IOException("No GPS server url"));
            return;
        }
        JsonObject body = new JsonObject();
        body.add("calls", calls);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // enqueue returns immediately and the callback runs later on an OkHttp worker thread.
        httpClient.newCall(request).enqueue(callback);
    }

    private void report(GpsUploadListener.UploadType type, List<GpsLocObj> gpsLocObjList, GpsResBody gpsResBody) {
        // The time is taken when the result arrives, before the hop to the main thread, and is
        // passed for every result type.
        long uploadDate = System.currentTimeMillis();
        mainHandler.post(() -> {
            if (showUI) {
                Toast.makeText(context, "GPS upload: " + type, Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.onGpsUploadStatus(type, uploadDate, gpsLocObjList, gpsResBody);
            }
        });
    }
}
