package com.sellarel.android.driver.newgps.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SensorGpsDataItemTest {

    @Test
    public void accelerationIsTurnedToTrueNorth() {
        // Magnetic north lies 90 degrees east of true north: a push to magnetic north is a push east.
        SensorGpsDataItem item = new SensorGpsDataItem(0, 361, 361, 361, 1, 0, 0, 361, 361, 361, 361, 90);

        assertEquals(0, item.getAbsNorthAcc(), 1e-9);
        assertEquals(1, item.getAbsEastAcc(), 1e-9);
    }

    @Test
    public void itemsOrderByTime() {
        SensorGpsDataItem early = new SensorGpsDataItem(10, 361, 361, 361, 0, 0, 0, 361, 361, 361, 361, 0);
        SensorGpsDataItem late = new SensorGpsDataItem(20, 361, 361, 361, 0, 0, 0, 361, 361, 361, 361, 0);

        assertTrue(early.compareTo(late) < 0);
    }

    @Test
    public void coordinatesRoundTrip() {
        GeoPoint p = Coordinates.metersToGeoPoint(Coordinates.longitudeToMeters(-73.9857), Coordinates.latitudeToMeters(40.7484));

        assertEquals(40.7484, p.getLatitude(), 1e-9);
        assertEquals(-73.9857, p.getLongitude(), 1e-9);
    }
}
