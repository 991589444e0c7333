/*
 * Tests of GeohashRTFilter. encode gives standard geohash strings. filter returns null while fixes
 * stay in one geohash cell; once a fix leaves it, it returns the average of that cell's fixes if
 * there were enough.
 */
package com.sellarel.android.driver.newgps.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeohashRTFilterTest {

    private static Location loc(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void aGeohashCellLeftGivesItsAverageOrNothingWithTooFewFixes() {
        assertEquals("u4pruy", GeohashRTFilter.encode(57.64911, 10.40744, 6));
        assertEquals("dr5ru", GeohashRTFilter.encode(40.7484, -73.9857, 5));

        // With arguments 6 and 2, three fixes in one cell give nothing back while they stay in it.
        GeohashRTFilter filter = new GeohashRTFilter(6, 2);
        assertNull(filter.filter(loc(40.74840, -73.98570)));
        assertNull(filter.filter(loc(40.74842, -73.98572)));
        assertNull(filter.filter(loc(40.74844, -73.98574)));
        // A fix in another cell closes the first cell: (40.74840 + 40.74842 + 40.74844) / 3 =
        // 40.74842, and likewise -73.98572 for longitude.
        Location averaged = filter.filter(loc(40.80000, -73.90000));
        assertEquals(40.74842, averaged.getLatitude(), 1e-9);
        assertEquals(-73.98572, averaged.getLongitude(), 1e-9);

        // One fix in the cell just left: no point.
        assertNull(filter.filter(loc(40.74840, -73.98570)));
    }
}
