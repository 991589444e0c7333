/*
 * All fix values are final and set once in the constructor, so a record cannot change its
 * position, time or provider after creation; uploaded is the only mutable state. Getters return
 * the stored values unchanged, and nothing here checks ranges, units, or null id and provider
 * values.
 */
package com.sellarel.android.driver.gps.obj;

/**
 * One stored GPS fix, as kept in the local GPS database until it is uploaded.
 */
public class GpsLocObj {
    private final String id;
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final double altitude;
    private final float speed;
    private final float bearing;
    private final String provider;
    private final long time;
    /**
     * The one non-final field, so the same instance can be marked after an upload without
     * rebuilding the fix.
     */
    private boolean uploaded;

    public GpsLocObj(String id, double latitude, double longitude, float accuracy, double altitude,
                     float speed, float bearing, String provider, long time, boolean uploaded) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.provider = provider;
        this.time = time;
        this.uploaded = uploaded;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * Changes this instance in place, so every holder of the same object sees the new flag.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
