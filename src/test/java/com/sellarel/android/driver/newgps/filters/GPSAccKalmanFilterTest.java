/*
 * Unit tests of GPSAccKalmanFilter starting from zero position and velocity. predict moves the
 * state by an acceleration over time. update pulls the state toward a fix according to the fix's
 * weight, and takes the fix's speed only when the first constructor argument is true.
 */
package com.sellarel.android.driver.newgps.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GPSAccKalmanFilterTest {

    @Test
    public void predictMovesTheStateWithTheAcceleration() {
        GPSAccKalmanFilter filter = new GPSAccKalmanFilter(false, 0, 0, 0, 0, 0.1, 5, 0, 1, 1);

        // At timestamp 1000 from a start at 0, with acceleration (2, -4), the asserted values
        // match t = 1 s: x = 2·1²/2 = 1 and vx = 2.
        filter.predict(1000, 2, -4);

        // x = a t^2 / 2, v = a t
        assertEquals(1.0, filter.getCurrentX(), 1e-9);
        assertEquals(-2.0, filter.getCurrentY(), 1e-9);
        assertEquals(2.0, filter.getCurrentXVel(), 1e-9);
        assertEquals(-4.0, filter.getCurrentYVel(), 1e-9);
    }

    @Test
    public void updateWeighsAFixByItsAccuracyAndTakesItsSpeedOnlyWhenAsked() {
        GPSAccKalmanFilter trusted = new GPSAccKalmanFilter(false, 0, 0, 0, 0, 0.1, 10, 0, 1, 1);
        GPSAccKalmanFilter doubtful = new GPSAccKalmanFilter(false, 0, 0, 0, 0, 0.1, 10, 0, 1, 1);
        // The same fix at x = 100, differing only in the sixth argument, 1 against 100.
        trusted.update(0, 100, 0, 0, 0, 1, 1);
        doubtful.update(0, 100, 0, 0, 0, 100, 1);
        // Equal variances would meet half way; an accurate fix moves the state almost all the way.
        assertTrue(trusted.getCurrentX() > 95);
        assertTrue(doubtful.getCurrentX() < 5);

        GPSAccKalmanFilter withSpeed = new GPSAccKalmanFilter(true, 0, 0, 0, 0, 0.1, 10, 0, 1, 1);
        GPSAccKalmanFilter withoutSpeed = new GPSAccKalmanFilter(false, 0, 0, 0, 0, 0.1, 10, 0, 1, 1);
        // The two filters differ only in the constructor's first flag.
        withSpeed.update(0, 0, 0, 10, 0, 10, 0.5);
        withoutSpeed.update(0, 0, 0, 10, 0, 10, 0.5);
        assertTrue(withSpeed.getCurrentXVel() > 9);
        assertEquals(0, withoutSpeed.getCurrentXVel(), 1e-9);
    }
}
