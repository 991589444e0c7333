/*
 * Bridges app broadcasts and a GPS listener in both directions. An incoming intent with action
 * "gps.action" carries a "data.type" string, which processAlertTypes maps to a
 * GpsServiceActionType and hands to the single listener set by setupBroadcastEventListener.
 * Outgoing broadcastLocation and broadcastMessage send "action.alert" intents limited to the app's
 * own package. Failures in either direction reach the listener's onBroadcastError, so events and
 * errors that arrive before a listener is set are lost.
 */
package com.sellarel.android.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sellarel.android.driver.gps.GPSJsonRpcClient;

import javax.inject.Inject;

public class JLimoBroadcastReceiver extends BroadcastReceiver {
    /**
     * The only recipient of both decoded events and errors. It stays null until
     * setupBroadcastEventListener runs, and a later call replaces it.
     */
    private BroadcastEventListener listener;

    @Inject
    public JLimoBroadcastReceiver(){}

    public enum GpsServiceActionType {PAUSE_GPS, RESUME_GPS, RESTART_GPS, UPLOAD_GPS, DISPLAY_DEBUG, HIDE_DEBUG, START_GPS_LOGGER_SERVICE, SHUTDOWN_GPS_LOGGER_SERVICE, PROCESS_LATEST_LOCATION, ON_ERROR}

    public interface BroadcastEventListener {

        void onBroadcastEvent(GpsServiceActionType actionType);
        void onBroadcastError(Throwable error);
    }

    public void onReceive(Context context, Intent intent) {
        // An intent without extras is ignored even when its action matches, and any action other
        // than "gps.action" falls through the switch unhandled.
        if (intent != null && intent.getExtras() != null) {
            try {
                if( intent.getAction()!= null) {
                    switch(intent.getAction()) {
                        case "gps.action":
                            String type = intent.getExtras().getString("data.type");
                            processAlertTypes(type);
                            break;
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps failures inside onReceive. For example, a "gpson"
                // intent with no listener set throws a NullPointerException in processAlertTypes,
                // and logError then drops it.
                this.logError(e);
            }
        }
    }



    public void setupBroadcastEventListener(BroadcastEventListener listener) {
        this.listener = listener;
    }



    /**
     * The matches are exact and case-sensitive. "GPSON", a null type or any unlisted string
     * matches no branch, and nothing is sent.
     */
    private void processAlertTypes(String type) {

        if ("gpson".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.RESUME_GPS);
        } else if ("gpsoff".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.PAUSE_GPS);
        } else if ("gpsrestart".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.RESTART_GPS);
        } else if ("gpsreq".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.UPLOAD_GPS);
        } else if ("gpsshow".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.DISPLAY_DEBUG);
        } else if ("gpshide".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.HIDE_DEBUG);
        } else if ("gpsstartlog".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.START_GPS_LOGGER_SERVICE);
        } else if ("gpsstoplog".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.SHUTDOWN_GPS_LOGGER_SERVICE);
        } else if ("gpslatest".equals(type)) {
            this.listener.onBroadcastEvent(GpsServiceActionType.PROCESS_LATEST_LOCATION);
        }

    }

    private void logError(Throwable th) {
        if (this.listener != null) {
            this.listener.onBroadcastError(th);
        }

    }

    /**
     * The Location's accessors fill the extras, so a null loc ends in the catch block with a toast
     * and logError. The full Location goes into "data.rawLocation", and its accuracy, latitude,
     * longitude, time and provider are also put into separate plain extras.
     */
    public void broadcastLocation(Location loc, Context context, boolean isDebugEnabled) {
        try {
            if (isDebugEnabled) {
                this.displayToast(context, "broadcast location");
            }

            Intent intent = new Intent();
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            intent.setAction("action.alert");
            intent.putExtra("data.type", "gps.location");
            intent.putExtra("data.rawLocation", loc);
            intent.putExtra("data.accuracy", loc.getAccuracy());
            intent.putExtra("data.lat", loc.getLatitude());
            intent.putExtra("data.lng", loc.getLongitude());
            intent.putExtra("data.time", loc.getTime());
            intent.putExtra("data.provider", GPSJsonRpcClient.getLocationProvider(loc));
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            this.displayToast(context, "broadcast send " + e.getMessage());
            this.logError(e);
        }

    }

    /**
     * Posting to the main looper lets callers on any thread show the toast. The text shown is the
     * message with "broadcast send " in front of it.
     */
    private void displayToast(final Context context, final String message) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                Toast.makeText(context, "broadcast send " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends only the type string in "data.type" under "action.alert". Unlike broadcastLocation, a
     * failure here goes only to logError, with no toast.
     */
    public void broadcastMessage(String type, Context context, boolean isDebugEnabled) {
        try {
            if (isDebugEnabled) {
                Toast.makeText(context, "broadcast " + type, Toast.LENGTH_SHORT).show();
            }

            Intent janSoftAlert = new Intent();
            janSoftAlert.setPackage(context.getPackageName());
            janSoftAlert.setAction("action.alert");
            janSoftAlert.putExtra("data.type", type);
            context.sendBroadcast(janSoftAlert);
        } catch (Throwable e) {
            this.logError(e);
        }

    }
}
