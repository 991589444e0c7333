/*
 * Checks the untimed case. Text that contains @@ but no time reads as untimed, keeps its whole
 * message and has a null timestamp.
 */
package com.sellarel.android.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A push message's text without a time mark stays whole (a marked one: FirebaseMessageServiceTest). */
public class TimeWithMessageUtilsTest {

    @Test
    public void textWithoutATimeMarkStaysWhole() {
        TimeWithMessageUtils tmu = new TimeWithMessageUtils("Call dispatch @@ now");
        assertFalse(tmu.isTimeWithMessage());
        assertEquals("Call dispatch @@ now", tmu.getMessage());
        assertNull(tmu.getTimeStamp());

        // A null text is accepted, reads as untimed and gives a null message.
        tmu = new TimeWithMessageUtils(null);
        assertFalse(tmu.isTimeWithMessage());
        assertNull(tmu.getMessage());
    }
}
