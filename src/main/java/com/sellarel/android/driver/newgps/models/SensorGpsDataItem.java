package com.sellarel.android.driver.newgps.models;

/**
 * One queued input of the GPS filter: either a GPS fix (position, speed, course and errors) or an
 * acceleration sample. 361 marks the fields an item does not carry. Acceleration is given against
 * magnetic north and is turned to true north here with the declination (degrees, east positive).
 * Items order by timestamp.
 */
public class SensorGpsDataItem implements Comparable<SensorGpsDataItem> {
    public static final double NOT_INITIALIZED = 361.0;

    private final double timestamp;
    private final double gpsLat;
    private final double gpsLon;
    private final double gpsAlt;
    private final double absNorthAcc;
    private final double absEastAcc;
    private final double speed;
    private final double course;
    private final double posErr;
    private final double velErr;

    public SensorGpsDataItem(double timestamp, double gpsLat, double gpsLon, double gpsAlt,
                             double absNorthAcc, double absEastAcc, double absUpAcc,
                             double speed, double course, double posErr, double velErr,
                             double declination) {
        this.timestamp = timestamp;
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
        this.gpsAlt = gpsAlt;
        if (absNorthAcc == NOT_INITIALIZED || absEastAcc == NOT_INITIALIZED) {
            this.absNorthAcc = absNorthAcc;
            this.absEastAcc = absEastAcc;
        } else {
            double d = Math.toRadians(declination);
            this.absNorthAcc = absNorthAcc * Math.cos(d) - absEastAcc * Math.sin(d);
            this.absEastAcc = absNorthAcc * Math.sin(d) + absEastAcc * Math.cos(d);
        }
        this.speed = speed;
        this.course = course;
        this.posErr = posErr;
        this.velErr = velErr;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public double getGpsAlt() {
        return gpsAlt;
    }

    public double getAbsNorthAcc() {
        return absNorthAcc;
    }

    public double getAbsEastAcc() {
        return absEastAcc;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCourse() {
        return course;
    }

    public double getPosErr() {
        return posErr;
    }

    public double getVelErr() {
        return velErr;
    }

    @Override
    public int compareTo(SensorGpsDataItem o) {
        return Double.compare(timestamp, o.timestamp);
    }
}
