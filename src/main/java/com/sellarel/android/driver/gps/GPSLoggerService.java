/*
 * Runs as a sticky Android service that gathers fixes through the injected location listener and
 * runs a 10 s upload loop on a main-thread Handler. Each accepted fix goes through onNewLocation,
 * which sets lastLocation and GPSJsonRpcClient's shared current location, broadcasts the fix and
 * stores it as a GpsLocObj. Each loop run first adopts fusedLocation if it is newer, then reads
 * the stored fix on an io thread and uploads it. On success the uploaded rows are deleted and the
 * server's reply is saved; either way gps.available or gps.unavailable is broadcast. Commands on
 * "gps.action" pause, resume, restart or shut down tracking and switch debug toasts.
 */
package com.sellarel.android.driver.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.model.GpsResBody;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;
import com.sellarel.android.driver.utils.ServiceActions;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * GPS logger: listens to the GPS and network providers, makes each fix (or the fused service's
 * fix in fusedLocation, when newer) the app's current location, stores it, broadcasts it to Main,
 * and every 10 s uploads the newest stored fix. Follows the "gps.action" commands.
 */
public class GPSLoggerService extends Service implements LocationManagerListener.LocationManagerCallback,
        JLimoBroadcastReceiver.BroadcastEventListener, GPSJsonRpcClient.GpsUploadListener,
        GpsLocRepository.GpsLocRepoListener {

    /** Written by FusedLocationService under fusedLocLock. */
    public static final Object fusedLocLock = new Object();
    /**
     * Read in uploadLatest under fusedLocLock; null until the fused service has written a fix.
     */
    public static Location fusedLocation;

    /**
     * Gap between upload runs; the first run also waits this long after startTracking.
     */
    private static final long UPLOAD_GPS_MILLIS = 10 * 1000L;

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    IGpsLocRepository iGpsLocRepository;

    @Inject
    ILocationManagerListener locationManagerListener;

    @Inject
    JLimoBroadcastReceiver broadcastReceiver;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private GPSJsonRpcClient gpsJsonRpcClient;
    /**
     * Its fix time is compared with fusedLocation's in uploadLatest; null until the first fix.
     */
    private Location lastLocation;
    /**
     * Holds the last applied pause state, so a repeated pause or resume command does not stop or
     * start tracking again.
     */
    private boolean isPaused;
    private boolean showingDebugToast;

    /**
     * Reschedules itself after each run, so the single post in startTracking keeps the loop going
     * until removeCallbacks.
     */
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadLatest();
            handler.postDelayed(this, UPLOAD_GPS_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate and before any injected field is used below.
        AndroidInjection.inject(this);
        super.onCreate();
        // The debug preference sets both the client's toasts and the debug flag passed to the
        // listener and the receiver.
        showingDebugToast = iSharedPrefService.getIsDebugEnabled();
        gpsJsonRpcClient = new GPSJsonRpcClient(this, showingDebugToast, this);
        // From API 33 the platform call takes the not-exported flag directly, and below that
        // ContextCompat applies it; either way other apps cannot send "gps.action" to this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("gps.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        broadcastReceiver.setupBroadcastEventListener(this);
        locationManagerListener.setupLocationManager();
        // Tracking starts unpaused, since isPaused is false at creation.
        startTracking();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a STOP action ends the service; any other start, including the null intent of a
        // sticky restart, keeps it running.
        if (intent != null && ServiceActions.STOP.name().equals(intent.getAction())) {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopTracking();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed so onDestroy can finish.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        super.onDestroy();
    }

    private void startTracking() {
        locationManagerListener.setupLocationListeners(this, showingDebugToast);
        // The last known fix, if any, is processed at once, so a location is stored and broadcast
        // before the first listener callback.
        Location last = locationManagerListener.getLastKnownLocation();
        if (last != null) {
            onNewLocation(last);
        }
        // Removing first leaves only one loop pending when startTracking runs again on resume or
        // restart.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, UPLOAD_GPS_MILLIS);
    }

    private void stopTracking() {
        locationManagerListener.removeListeners(showingDebugToast);
        handler.removeCallbacks(uploadTask);
    }

    private void setPaused(boolean pause) {
        // The global flag and GpsEvent are posted on every call, even when the state is unchanged;
        // only the start or stop of tracking is guarded.
        Constants.setGpsPaused(pause);
        EventBus.getDefault().post(new GpsEvent(pause));
        if (pause != isPaused) {
            isPaused = pause;
            if (pause) {
                stopTracking();
            } else {
                startTracking();
            }
        }
    }

    private void onNewLocation(Location location) {
        lastLocation = location;
        GPSJsonRpcClient.setCurLocation(location);
        broadcastReceiver.broadcastLocation(location, this, showingDebugToast);
        // This service is passed as the repository's listener for its errors and deletions.
        iGpsLocRepository.storeGpsLoc(GPSJsonRpcClient.getGpsObj(location), this);
    }

    /** Takes in the fused fix when it is newer, then uploads the newest stored fix. */
    private void uploadLatest() {
        Location fused;
        // Copied under the lock shared with the fused service's writer, so a single consistent
        // reference is used below.
        synchronized (fusedLocLock) {
            fused = fusedLocation;
        }
        // Adopted only when strictly newer: a fused fix at 5000 ms replaces a last fix at 4000 ms,
        // but a fused fix at 4000 ms does not.
        if (fused != null && (lastLocation == null || fused.getTime() > lastLocation.getTime())) {
            onNewLocation(fused);
        }
        // The repository read runs on an RxJava io thread; the upload result still returns on the
        // main thread through the client's report.
        Schedulers.io().scheduleDirect(() -> {
            // Only the one fix returned by getLastGpsLoc is sent per run.
            GpsLocObj gpsLocObj = iGpsLocRepository.getLastGpsLoc();
            if (gpsLocObj != null) {
                gpsJsonRpcClient.uploadGpsLocObj(gpsLocObj);
            }
        });
    }

    @Override
    public void onGpsLoggerServiceHelperEvent(LocationManagerListener.GpsLoggerServiceHelperEventType event,
                                              Location curLocation, String provider, int status) {
        // Location changes from any provider are taken; status events are filtered below.
        if (event == LocationManagerListener.GpsLoggerServiceHelperEventType.ON_LOCATION_CHANGED) {
            if (curLocation != null) {
                onNewLocation(curLocation);
            }
            return;
        }
        // The status shown on the main screen follows the GPS provider only.
        if (!LocationManager.GPS_PROVIDER.equals(provider)) {
            return;
        }
        // ON_STATUS_CHANGED passes the provider's status code through, enabling resets it to
        // AVAILABLE, and every other event type marks OUT_OF_SERVICE.
        switch (event) {
            case ON_STATUS_CHANGED:
                Constants.setLocationProviderStatus(status, "GPS unavailable");
                break;
            case ON_PROVIDER_ENABLED:
                Constants.setLocationProviderStatus(LocationProvider.AVAILABLE, "");
                break;
            default:
                Constants.setLocationProviderStatus(LocationProvider.OUT_OF_SERVICE, "GPS disabled");
                break;
        }
        // Receivers of gps.status are then told that the status held in Constants has changed.
        broadcastReceiver.broadcastMessage("gps.status", this, showingDebugToast);
    }

    @Override
    public void onGpsLoggerServiceHelperError(String method, Throwable t) {
        gpsJsonRpcClient.logGpsError(method, t);
    }

    @Override
    public void onGpsUploadStatus(UploadType type, long lastGpsUploadDate, List<GpsLocObj> gpsLocObjList, GpsResBody gpsResBody) {
        // On success each uploaded fix is deleted by id, and the upload time and the server's
        // GpsResBody are saved; that body supplies the company and car ids for the next upload.
        if (type == UploadType.SUCCESS) {
            for (GpsLocObj gpsLocObj : gpsLocObjList) {
                iGpsLocRepository.deleteOneItem(gpsLocObj.getId(), this);
            }
            iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate);
            iSharedPrefService.setGpsResBody(gson.toJson(gpsResBody));
            broadcastReceiver.broadcastMessage("gps.available", this, showingDebugToast);
        } else {
            broadcastReceiver.broadcastMessage("gps.unavailable", this, showingDebugToast);
        }
    }

    @Override
    public void onGpsLocalDbError(ErrorType type, Throwable e) {
        gpsJsonRpcClient.logGpsError(type.getError(), e);
        // The broadcast is posted through the main-thread handler.
        handler.post(() -> broadcastReceiver.broadcastMessage("gps.unavailable", this, showingDebugToast));
    }

    @Override
    public void onDataDeleted(DeletionType type) {
    }

    @Override
    public void onBroadcastEvent(JLimoBroadcastReceiver.GpsServiceActionType actionType) {
        switch (actionType) {
            case PAUSE_GPS:
                setPaused(true);
                break;
            case RESUME_GPS:
            // A start command is treated as resume, so a service that is already running keeps one
            // upload loop.
            case START_GPS_LOGGER_SERVICE:
                setPaused(false);
                break;
            // Restart rebuilds the listeners but leaves a paused service stopped.
            case RESTART_GPS:
                stopTracking();
                if (!isPaused) {
                    startTracking();
                }
                break;
            case UPLOAD_GPS:
                uploadLatest();
                break;
            case DISPLAY_DEBUG:
            case HIDE_DEBUG:
                // Both commands set one flag, and the client's toast flag follows it.
                showingDebugToast = actionType == JLimoBroadcastReceiver.GpsServiceActionType.DISPLAY_DEBUG;
                gpsJsonRpcClient.showUI = showingDebugToast;
                break;
            case SHUTDOWN_GPS_LOGGER_SERVICE:
                stopSelf();
                break;
            case PROCESS_LATEST_LOCATION:
                // The listener's last known fix goes through the same path as a new fix.
                Location last = locationManagerListener.getLastKnownLocation();
                if (last != null) {
                    onNewLocation(last);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBroadcastError(Throwable error) {
        gpsJsonRpcClient.logGpsError("onBroadcastEvent", error);
    }
}
