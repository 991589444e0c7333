package com.sellarel.android.driver.newgps.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sensor queue's items: acceleration turned to true north, ordered by time. */
public class SensorGpsDataItemTest {

    @Test
    public void accelerationIsTurnedToTrueNorthAndItemsOrderByTime() {
        // Magnetic north lies 90 degrees east of true north: a push to magnetic north is a push east.
        SensorGpsDataItem item = new SensorGpsDataItem(0, 361, 361, 361, 1, 0, 0, 361, 361, 361, 361, 90);
        assertEquals(0, item.getAbsNorthAcc(), 1e-9);
        assertEquals(1, item.getAbsEastAcc(), 1e-9);

        SensorGpsDataItem late = new SensorGpsDataItem(20, 361, 361, 361, 0, 0, 0, 361, 361, 361, 361, 0);
        assertTrue(item.compareTo(late) < 0);
    }
}
