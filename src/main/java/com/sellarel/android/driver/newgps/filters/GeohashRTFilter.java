package com.sellarel.android.driver.newgps.filters;

import android.location.Location;

/**
 * Real-time geohash track filter: fixes falling into the same geohash cell are averaged, and when
 * the track leaves a cell that gathered at least geohashMinPointCount fixes, the averaged point of
 * that cell is returned. Cells with fewer fixes (jitter, outliers) are dropped.
 */
public class GeohashRTFilter {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private final int geohashPrecision;
    private final int geohashMinPointCount;

    private String cell;
    private int count;
    private double sumLat;
    private double sumLon;
    private double sumAlt;
    private Location last;

    public GeohashRTFilter(int geohashPrecision, int geohashMinPointCount) {
        this.geohashPrecision = geohashPrecision;
        this.geohashMinPointCount = geohashMinPointCount;
    }

    /**
     * @return the averaged point of the cell just left, or null while the track stays in a cell
     * or when the left cell had too few fixes
     */
    public Location filter(Location loc) {
        String hash = encode(loc.getLatitude(), loc.getLongitude(), geohashPrecision);
        Location result = null;
        if (cell != null && !cell.equals(hash)) {
            if (count >= geohashMinPointCount) {
                result = new Location(last);
                result.setLatitude(sumLat / count);
                result.setLongitude(sumLon / count);
                result.setAltitude(sumAlt / count);
            }
            count = 0;
            sumLat = 0;
            sumLon = 0;
            sumAlt = 0;
        }
        cell = hash;
        count++;
        sumLat += loc.getLatitude();
        sumLon += loc.getLongitude();
        sumAlt += loc.getAltitude();
        last = loc;
        return result;
    }

    static String encode(double lat, double lon, int precision) {
        double latMin = -90, latMax = 90, lonMin = -180, lonMax = 180;
        StringBuilder hash = new StringBuilder();
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            if (evenBit) {
                double mid = (lonMin + lonMax) / 2;
                if (lon >= mid) {
                    ch = (ch << 1) | 1;
                    lonMin = mid;
                } else {
                    ch = ch << 1;
                    lonMax = mid;
                }
            } else {
                double mid = (latMin + latMax) / 2;
                if (lat >= mid) {
                    ch = (ch << 1) | 1;
                    latMin = mid;
                } else {
                    ch = ch << 1;
                    latMax = mid;
                }
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
