/*
 * Wraps the platform LocationManager so one owner can start and stop updates from the GPS and
 * network providers and get them all through a single callback. Calls must come in order:
 * setupLocationManager fetches the system service, setupLocationListeners stores the callback,
 * reads which providers are enabled and registers one listener for each enabled provider, and
 * removeListeners later unregisters them. The enabled flags read during setup are shared state,
 * and removal and getLastKnownLocation trust them rather than asking the manager again. Errors
 * from registering or removing listeners go to the callback's error method instead of being
 * thrown.
 */
package com.sellarel.android.driver.gps.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import javax.inject.Inject;

public class LocationManagerListener implements ILocationManagerListener
{
    /**
     * Every forwarding call in the inner listener checks this flag, and since it is a constant
     * true, every event is passed on.
     */
    private static final boolean ALWAYS_LISTEN_TO_GPS = true;

    /**
     * Marks which of the four LocationListener callbacks fired, so the callback's single event
     * method can tell them apart.
     */
    public static enum GpsLoggerServiceHelperEventType
    {
        ON_LOCATION_CHANGED, ON_STATUS_CHANGED, ON_PROVIDER_ENABLED, ON_PROVIDER_DISABLED;
    }

    /**
     * A zero minimum interval, together with a zero minimum distance, asks the platform for
     * updates as often as the provider produces them.
     */
    private static final long GPS_READ_TIME = 0L;

    private static final float GPS_MIN_DIST_METERS = 0F;

    private Context context;

    private LocationManagerCallback listener;

    private LocationManager locationManager;

    /**
     * Snapshot of the provider state taken during setup; later calls keep using it even if the
     * provider is switched on or off afterwards.
     */
    private boolean isGpsEnabled;

    /**
     * Kept so removeListeners can unregister the same object that was registered.
     */
    private GpsLocationListener gpsLocationListener;

    private boolean isNetworkEnabled;

    private GpsLocationListener networkLocationListener;

    @Inject
    public LocationManagerListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void setupLocationManager()
    {
        // Must run before setupLocationListeners; otherwise locationManager stays null and setup
        // registers nothing.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void setupLocationListeners(LocationManagerCallback listener, boolean isDebugEnabled)
    {
        // Stored even when no manager exists, so that logGpsError can report failures from later
        // calls.
        this.listener = listener;
        if (locationManager != null)
        {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Removes any test provider under either real provider name before listening starts.
            removeTestProviders();

            // Each provider has its own try block, so a failure on the network provider does not
            // stop the GPS provider from being registered.
            try
            {
                if (isNetworkEnabled)
                {
                    networkLocationListener = new GpsLocationListener();
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GPS_READ_TIME, GPS_MIN_DIST_METERS, networkLocationListener);
                }
            }
            catch (Throwable t)
            {
                logGpsError("LocationListener", t);
            }
            try
            {
                if (isGpsEnabled)
                {
                    gpsLocationListener = new GpsLocationListener();
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_READ_TIME, GPS_MIN_DIST_METERS, gpsLocationListener);
                }
            }
            catch (Throwable t)
            {
                logGpsError("LocationListener", t);
            }
            if (isDebugEnabled)
            {
                String txt = "started listeners";
                Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each removal is tried on its own and any failure is ignored, so an absent test provider or a
     * refused call does not stop setup.
     */
    private void removeTestProviders()
    {
        try
        {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
        }
        catch (Throwable t)
        {
            // we don't care
        }

        try
        {
            locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
        }
        catch (Throwable t)
        {
            // we don't care
        }

    }

    @Override
    public void removeListeners(boolean isDebugEnabled)
    {
        // Only listeners whose provider was enabled at setup are removed; the null checks also
        // cover a listener that was never created.
        try
        {
            if (isNetworkEnabled)
            {
                if (networkLocationListener != null)
                {
                    locationManager.removeUpdates(networkLocationListener);
                }
            }
        }
        catch (Throwable t)
        {
            // The tags name network as "Low" and GPS as "High", matching lastLow and lastHigh in
            // getLastKnownLocation.
            logGpsError("removeUpdatesLow", t);
        }
        try
        {
            if (isGpsEnabled)
            {
                if (gpsLocationListener != null)
                {
                    locationManager.removeUpdates(gpsLocationListener);
                }
            }
        }
        catch (Throwable t)
        {
            logGpsError("removeUpdatesHigh", t);
        }
        if (isDebugEnabled)
        {
            String txt = "stopped listeners";
            Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
        }
    }

    private void logGpsError(String method, Throwable t)
    {
        // Errors are dropped when no callback has been set yet.
        if (listener != null)
        {
            listener.onGpsLoggerServiceHelperError(method, t);
        }
    }

    /**
     * Chooses between the cached GPS and network fixes. If only one exists, it is returned; if
     * both exist, the one with the larger getTime wins and a tie goes to network. For example, GPS
     * at 1000 ms and network at 900 ms returns GPS. The result is null when neither provider was
     * enabled at setup or neither has a fix.
     */
    @Override
    public Location getLastKnownLocation()
    {
        Location lastHigh = null;
        if (isGpsEnabled)
        {
            lastHigh = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        Location lastLow = null;
        if (isNetworkEnabled)
        {
            lastLow = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (lastHigh == null || lastLow == null)
        {
            if (lastHigh != null)
            {
                return lastHigh;
            }
            if (lastLow != null)
            {
                return lastLow;
            }
            // if they are both null, return null
        }
        else
        {
            // if they are both not null, return the newer one.
            if (lastHigh.getTime() > lastLow.getTime())
            {
                return lastHigh;
            }
            else
            {
                return lastLow;
            }
        }
        return null;
    }

    /**
     * One class serves both providers; the provider name sent with each event tells the callback
     * which provider fired.
     */
    private class GpsLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location curLocation)
        {
            if (ALWAYS_LISTEN_TO_GPS)
            {
                // A location change sends the fix and its provider with status 0; the other three
                // events send a null location.
                listener.onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType.ON_LOCATION_CHANGED, curLocation, curLocation.getProvider(), 0);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            if (ALWAYS_LISTEN_TO_GPS)
            {
                // Status changes are the only events that pass a real status code; the others pass
                // 0.
                listener.onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType.ON_STATUS_CHANGED, null, provider, status);
            }
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            if (ALWAYS_LISTEN_TO_GPS)
            {
                listener.onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType.ON_PROVIDER_ENABLED, null, provider, 0);
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            if (ALWAYS_LISTEN_TO_GPS)
            {
                listener.onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType.ON_PROVIDER_DISABLED, null, provider, 0);
            }
        }
    }

    /**
     * Implemented by the owner of this helper: it receives every provider event and every error
     * caught while registering or removing listeners.
     */
    public interface LocationManagerCallback
    {
        void onGpsLoggerServiceHelperEvent(GpsLoggerServiceHelperEventType event, Location curLocation, String provider, int status);

        void onGpsLoggerServiceHelperError(String method, Throwable t);
    }

}
