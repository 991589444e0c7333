/*
 * Service that asks for high-accuracy fused location updates and keeps the latest fix in its own
 * field and in GPSLoggerService.fusedLocation under fusedLocLock. It also broadcasts each non-null
 * fix inside the app package. While unbound it runs in foreground with a location notification; a
 * client bound through LocalBinder takes it out of foreground, and unbinding puts it back. A
 * not-exported receiver for "gps.action" pauses, resumes, restarts or republishes location
 * according to the "data.type" extra. onCreate builds the client, callback and request that the
 * other methods use, and onDestroy removes updates, the receiver and pending Rx subscriptions.
 */
package com.sellarel.android.driver.gps;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.ServiceActions;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class FusedLocationService extends Service implements
        LifecycleObserver {



    @Inject
    ISharedPrefService iSharedPrefService;



    @Inject
    INotificationBuilder notificationBuilder;



    private static final String TAG = FusedLocationService.class.getCanonicalName();

    /**
     * With 10000 ms here, the fastest interval below works out to 10000 / 2 = 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The same id is passed to notificationBuilder.init and to getForegroundNotification, so the
     * notification is posted on the channel that was set up.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "location_update_chanel02";

    /**
     * Runs on its own HandlerThread started in onCreate; onDestroy clears its queue.
     */
    private Handler mServiceHandler;

    /**
     * Latest fix from onNewLocation or getLastLocation; stays null until the first one arrives,
     * and "gpsreq" copies it as is.
     */
    private Location mLocation;

    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LocationCallback mLocationCallback;

    private LocationRequest mLocationRequest;

    private final List<String> transcript = new ArrayList<>();

    private int startId;

    private int startFlags;

    private Intent startIntent;

    private Intent boundIntent;

    private Intent reboundIntent;

    private Intent unboundIntent;

    /**
     * Collects the restart() subscriptions so that onDestroy can dispose any that are still
     * pending.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean mConfigChanged = false;
    /**
     * Returned from onBind so bound clients can call the service's public methods directly.
     */
    private IBinder mBinder = new LocalBinder();

    // False while a client is bound, when the service stays out of foreground.
    private boolean isForegroundRunning = true;



    /**
     * Does nothing when the intent has no extras or when "data.type" holds an unknown value.
     */
    private BroadcastReceiver alertReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            Bundle bundle;
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
                // "gpsrestart" pauses in doOnSuccess on the main thread and then resumes in the
                // subscriber, so updates and foreground are dropped and set up again; any error is
                // discarded.
                String type = bundle.getString("data.type");
                if("gpson".equals(type)) {
                    setPaused(false);
                } else if ("gpsoff".equals(type)) {
                    setPaused(true);
                }  else if ("gpsrestart".equals(type)) {
                    // Hide and show location
                    compositeDisposable.add(restart()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(booleanSingleItem -> setPaused(true))
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(booleanSingleItem -> setPaused(false),
                                    throwable -> throwable.getLocalizedMessage())
                    );
                } else if ("gpsreq".equals(type)) {
                    setPaused(false);
                    // Publishes the stored fix, which may be null, under the same lock that
                    // onNewLocation and getLastLocation use for this field.
                    synchronized (GPSLoggerService.fusedLocLock) {
                        GPSLoggerService.fusedLocation = mLocation;
                    }
                }
            }
        }
    };


    /**
     * Valid only inside this process, because it hands out the service object itself.
     */
    public class LocalBinder extends Binder {
        public FusedLocationService getService() {
            return FusedLocationService.this;
        }
    }

    /**
     * Injection must come first because notificationBuilder is used below. The client must exist
     * before requestLocationUpdates, and init must run before getNotification. startForeground is
     * also called here, which meets the foreground requirement raised by startForegroundService
     * inside requestLocationUpdates.
     */
    public void onCreate() {
        AndroidInjection.inject(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from alertReceiver.
            registerReceiver(alertReceiver, new IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the receiver is guarded by the app's own signature permission instead.
            ContextCompat.registerReceiver(this, alertReceiver, new IntentFilter("gps.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        startGpsLoggerService();

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Each batch of results is reduced to its most recent fix before it is passed to
        // onNewLocation.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };

        // The request has to exist before requestLocationUpdates passes it to the client.
        // getLastLocation then seeds mLocation asynchronously with any cached fix.
        createLocationRequest();
        requestLocationUpdates();
        getLastLocation();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        notificationBuilder.init(NOTIFICATION_CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 12345678 is the notification id; every startForeground call uses it, so they all
            // replace the same notification.
            startForeground(12345678, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(12345678, getNotification());
        }

        super.onCreate();

    }

    /**
     * Posts a GpsServiceEvent for "GpsLoggerService" only when Common reports that it is not
     * running. It is called from onCreate, from onStartCommand and for every new fix.
     */
    private void startGpsLoggerService() {
        boolean isGpsLoggerRunning = Common.Companion.isGpsLoggerServiceRunning(this);
        if (!isGpsLoggerRunning) {
            EventBus.getDefault().post(new GpsServiceEvent(new GpsServiceObj("GpsLoggerService", false)));
        }
    }

    /**
     * Runs for every startService or startForegroundService call, including the one that
     * requestLocationUpdates makes on this service itself.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs asynchronously on every start: the service goes to foreground, and leaves it again
        // while a client is bound.
        startAndStopForegroundWhenRefresh();
        startGpsLoggerService();

        if (intent != null) {
            boolean isFromNotification = intent.getBooleanExtra("location_update_notification", false);
            // A null action becomes "" so that the equals check below cannot throw.
            String action = intent.getAction() != null ? intent.getAction() : "";
            if (isFromNotification) {
                removeLocationUpdates();
                stopSelf();
            } else if (action.equals(ServiceActions.STOP.name())) {
                removeLocationUpdates();
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
        }

        super.onStartCommand(intent, flags, startId);
        try {
            // onStartCommand runs on the main thread, so Looper.myLooper() delivers callbacks
            // there. If location permission is missing, the SecurityException is swallowed and no
            // updates arrive.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {

        }
        // START_STICKY lets the system recreate the service after killing it, and it then passes a
        // null intent, which is why the intent is checked above.
        return START_STICKY;
    }

    /**
     * restart() only emits true. It is used to hop from the io thread to the main thread, where
     * startForeground runs before stopForeground(true) removes the notification while a client
     * is bound.
     */
    private void startAndStopForegroundWhenRefresh() {
        compositeDisposable.add(restart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(booleanSingleItem -> {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        startForeground(12345678, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else {
                        startForeground(12345678, getNotification());
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(booleanSingleItem -> {
                    // isForegroundRunning is false while a client is bound, so foreground is
                    // dropped right after startForeground has satisfied the start requirement.
                    if (!isForegroundRunning) {
                        stopForeground(true);
                    }
                })
        );
    }

    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Set on any configuration change; onBind and onRebind reset it.
        mConfigChanged = true;

    }

    public void removeLocationUpdates() {
        try {
            // This must be the same callback instance passed to requestLocationUpdates, or the
            // updates are not removed.
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);

        } catch (SecurityException unlikely) {

        }
    }

    /**
     * Starts this service before requesting updates. Starting it uses startForegroundService from
     * API 26 and startService below that, and any failure is only logged through AnalyticUtils.
     * setPaused(false) relies on this to bring updates back.
     */
    public void requestLocationUpdates() {

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent intent = new Intent(getApplicationContext(), FusedLocationService.class);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), FusedLocationService.class);
                startService(intent);
            }
        } catch (Exception ex) {
            AnalyticUtils.logExceptions(ex);
        }
        try {
            // Callbacks go to the calling thread's looper; onCreate and the receiver both call
            // this on the main thread.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {

        }
    }

    private void onNewLocation(Location location) {
        // A null fix is stored too, but only a non-null one is published and broadcast.
        mLocation = location;

        if(location != null) {

            // Update Location
            startGpsLoggerService();
            synchronized (GPSLoggerService.fusedLocLock) {
                GPSLoggerService.fusedLocation = location;
            }

            // Broadcast location
            final Intent intent = new Intent("broadcast_new_location");
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("new_location", location);
            getBaseContext().sendBroadcast(intent);
        }

    }

    private void createLocationRequest() {
        // Asks for a fix every 10000 ms at high accuracy, accepting one at most every 5000 ms.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getLastLocation() {
        try {
            // The result arrives later on a listener. Only a successful, non-null result
            // overwrites mLocation and the shared field, and its lat/lon text is printed to
            // standard output.
            mFusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLocation = task.getResult();
                            String msg = Common.Companion.getLatLonName(mLocation);
                            System.out.println(msg);
                            synchronized (GPSLoggerService.fusedLocLock) {
                                GPSLoggerService.fusedLocation = task.getResult();
                            }

                        }
                    });
        } catch (SecurityException unlikely) {

        }
    }

    private void startForeGroundService() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(12345678, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(12345678, getNotification());
        }
    }

    private void stopForeGroundService() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    public IBinder onBind(Intent intent) {
        // A bound client takes the service out of foreground and removes its notification.
        isForegroundRunning = false;
        stopForeGroundService();
        mConfigChanged = false;
        return mBinder;
    }

    /**
     * Called only after onUnbind has returned true, for a later bind by a client.
     */
    public void onRebind(Intent intent) {
        isForegroundRunning = false;
        stopForeGroundService();

        mConfigChanged = false;
        super.onRebind(intent);
    }

    /**
     * Returning true asks the system to call onRebind instead of onBind on the next bind. The
     * service also goes back to foreground.
     */
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        isForegroundRunning = true;
        startForeGroundService();
        return true;
    }

    /**
     * Emits true and nothing else; callers use it only to move their work onto the schedulers they
     * pick.
     */
    private Single<Boolean> restart() {
        return Single.fromCallable(() -> true);
    }

    /**
     * true leaves foreground, stops updates and clears "last_gps_update_time". false returns to
     * foreground and requests updates again.
     */
    private void setPaused(boolean paused) {

        if (paused) {
            stopForeGroundService();
            removeLocationUpdates();
            iSharedPrefService.removeData("last_gps_update_time");
        } else {
            startForeGroundService();
            requestLocationUpdates();
        }
    }


    private Notification getNotification() {
        Intent intent = new Intent(this, FusedLocationService.class)
                .putExtra("location_update_notification", true);

        // Tapping the notification opens the main activity
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 together with FLAG_UPDATE_CURRENT updates the same PendingIntent each
            // time. FLAG_IMMUTABLE is added from API 23, where it is available.
            pendingIntent = PendingIntent.getActivity(this,
                    0,
                    new Intent(this, Main.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(this,
                    0,
                    new Intent(this, Main.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return notificationBuilder.getForegroundNotification(pendingIntent, NOTIFICATION_CHANNEL_ID);
    }

    public void onDestroy() {
        // Updates and the receiver are released here; the receiver is unregistered because
        // onCreate registered it.
        mServiceHandler.removeCallbacksAndMessages(this);
        unregisterReceiver(alertReceiver);
        removeLocationUpdates();
        compositeDisposable.clear();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    public List<String> getTranscript() {
        return transcript;
    }

    public Intent getBoundIntent() {
        return boundIntent;
    }

    public Intent getReboundIntent() {
        return reboundIntent;
    }

    public Intent getUnboundIntent() {
        return unboundIntent;
    }

    public Intent getStartIntent() {
        return startIntent;
    }

    public int getStartFlags() {
        return startFlags;
    }

    public int getStartId() {
        return startId;
    }

    /**
     * Posts to the main looper, so transcript.add always runs on the main thread, whichever thread
     * calls transcribeWhileOnPaused.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void transcribeWhileOnPaused(String methodName) {
        runOnUiThread(() -> transcript.add(methodName));
    }



}
