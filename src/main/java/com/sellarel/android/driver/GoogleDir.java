/*
 * Builds one GET request from the server base URL, the requested jobs and the Config switches, and
 * runs it synchronously on a shared OkHttp client. Gson parses the reply into a MatrixRes. Each
 * request slot then becomes a DirObj, matched to a matrix item by job id rather than by position.
 * A missing base URL, an HTTP error or an exception is passed to Gen.logError and leaves the
 * DirObjs without route data, but the caller still gets one DirObj per non-null request.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.google.gson.Gson;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Directions for the page's jobs: one matrix request (GET {server}/geo/matrix?origin=lat,lng
 * &job0=..&dest0=.. ...) from the current position to every job's destination. The server picks the provider from the Google / LS
 * settings sent along. A job without a result gets time -1. The matrix result is also posted as
 * a ReportEtaEvent, so a bad-ETA report can carry it.
 */
public class GoogleDir {

    /**
     * Shared by all instances so connections are reused; a call can wait up to 10 s to connect and
     * 20 s per read before failing.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /** Blocking; call it off the main thread. */
    public DirResObj getGoogleDirs(DirParamObj[] reqs, String originLatLng, Context context, boolean forBid, String extraDetails) {
        // A null URL means there is no usable base URL. The request is skipped and every DirObj
        // comes back without route data.
        HttpUrl url = buildUrl(reqs, originLatLng, forBid, extraDetails);
        MatrixRes matrixRes = null;
        if (url != null) {
            try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    matrixRes = new Gson().fromJson(response.body().string(), MatrixRes.class);
                } else {
                    // Non-2xx replies are logged with code 9999 and no throwable, so the log's
                    // stack field is empty.
                    Gen.logError(context, 9999, "GoogleDir HTTP " + response.code(), null);
                }
            } catch (Exception e) {
                // Catches network failures and Gson parse failures alike; the message carries the
                // full request URL, including its query.
                Gen.logError(context, 9999, "GoogleDir " + url, e);
            }
        }

        // Has the same length as reqs, so slot i matches reqs[i] and the job{i}/dest{i}
        // parameters; a null request leaves its slot null.
        DirObj[] dirObjs = new DirObj[reqs.length];
        List<String> jobIds = new ArrayList<>();
        for (int i = 0; i < reqs.length; i++) {
            DirParamObj req = reqs[i];
            if (req == null) {
                continue;
            }
            // Collects only non-null requests, in array order; these ids travel in the
            // ReportEtaEvent.
            jobIds.add(req.getJobId());
            DirObj dirObj = new DirObj();
            dirObj.setJobId(req.getJobId());
            dirObj.setToken(req.getToken());
            dirObj.setUseForBid(forBid);
            // If two requests share a job id, both receive the first matching item.
            MatrixResItem item = findItem(matrixRes, req.getJobId());
            // An item without a time counts as no result, so its distance and other fields are not
            // copied either.
            if (item != null && item.getTime() != null) {
                dirObj.setTime(item.getTime());
                dirObj.setDistance(item.getDist());
                dirObj.setDisplayString(item.getLocation1());
                // Joined as "lat1,lon1|lat2,lon2", for example "40.1,-73.9|40.2,-74.0".
                dirObj.setLatLng(item.getLat1() + "," + item.getLon1() + "|" + item.getLat2() + "," + item.getLon2());
                dirObj.setFlags(item.getFlags());
            }
            dirObjs[i] = dirObj;
        }
        DirResObj dirResObj = new DirResObj();
        dirResObj.setDirObj(dirObjs);

        // Posted only when a matrix was parsed. The url is non-null here because matrixRes can
        // only be set after the request ran.
        if (matrixRes != null && matrixRes.getMatrix() != null) {
            EventBus.getDefault().post(new ReportEtaEvent(true, matrixRes, jobIds, url.toString()));
        }
        return dirResObj;
    }

    private HttpUrl buildUrl(DirParamObj[] reqs, String originLatLng, boolean forBid, String extraDetails) {
        Config.ServerUrls urls = Config.getServerUrls();
        // HttpUrl.parse returns null for a malformed URL, which is then handled like a missing
        // one.
        HttpUrl base = urls != null && urls.SERVER_BASE_URL != null ? HttpUrl.parse(urls.SERVER_BASE_URL) : null;
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder().addPathSegments("geo/matrix")
                .addQueryParameter("origin", originLatLng);
        for (int i = 0; i < reqs.length; i++) {
            if (reqs[i] != null) {
                // Indexes follow the array, gaps included: reqs [A, null, C] give job0 and dest0
                // for A, then job2 and dest2 for C.
                builder.addQueryParameter("job" + i, reqs[i].getJobId());
                builder.addQueryParameter("dest" + i, reqs[i].getDestination());
            }
        }
        // Each switch is sent as "yes" only when it is on; when it is off the parameter is simply
        // absent.
        if (forBid) builder.addQueryParameter("bid", "yes");
        if (Config.useSellarelUtils) builder.addQueryParameter("utils", "yes");
        if (Config.useGoogleTraffic) builder.addQueryParameter("traffic", "yes");
        if (Config.useGoogleOneYearHack) builder.addQueryParameter("oneYearHack", "yes");
        addIfSet(builder, "trafficModel", Config.googleTrafficModel);
        // The key is sent only when useGoogleApiKey is on; client, channel and geoKey are sent
        // whenever they are non-empty.
        if (Config.useGoogleApiKey) addIfSet(builder, "key", Config.GOOGLE_API_KEY);
        addIfSet(builder, "client", Config.GOOGLE_API_CLIENT_ID);
        addIfSet(builder, "channel", Config.GOOGLE_API_CHANNEL);
        addIfSet(builder, "geoKey", Config.credentials.getSellarelGeoApiKey());
        addIfSet(builder, "extra", extraDetails);
        return builder.build();
    }

    private static void addIfSet(HttpUrl.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) {
            builder.addQueryParameter(name, value);
        }
    }

    private static MatrixResItem findItem(MatrixRes matrixRes, String jobId) {
        if (matrixRes == null || matrixRes.getMatrix() == null || jobId == null) {
            return null;
        }
        // A linear scan: null items are skipped and the first item with the job id wins.
        for (MatrixResItem item : matrixRes.getMatrix()) {
            if (item != null && jobId.equals(item.getJobId())) {
                return item;
            }
        }
        return null;
    }
}
