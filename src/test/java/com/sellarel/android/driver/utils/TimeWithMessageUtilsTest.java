package com.sellarel.android.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeWithMessageUtilsTest {

    @Test
    public void timeMarkIsSplitOff() {
        long before = System.currentTimeMillis();
        TimeWithMessageUtils tmu = new TimeWithMessageUtils("Job 12 assigned @@1718000000000");

        assertTrue(tmu.isTimeWithMessage());
        assertEquals("Job 12 assigned", tmu.getMessage());
        assertEquals("1718000000000", tmu.getTimeStamp());
        assertTrue(tmu.getTime() >= before && tmu.getTime() <= System.currentTimeMillis());
    }

    @Test
    public void textWithoutMarkStays() {
        TimeWithMessageUtils tmu = new TimeWithMessageUtils("Call dispatch @@ now");

        assertFalse(tmu.isTimeWithMessage());
        assertEquals("Call dispatch @@ now", tmu.getMessage());
        assertNull(tmu.getTimeStamp());
    }

    @Test
    public void nullMessage() {
        TimeWithMessageUtils tmu = new TimeWithMessageUtils(null);

        assertFalse(tmu.isTimeWithMessage());
        assertNull(tmu.getMessage());
    }
}
