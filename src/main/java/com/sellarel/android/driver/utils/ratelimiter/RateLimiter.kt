/*
 * Throttles actions per key by comparing the current clock with a last-action time kept through
 * ISharedPrefService. Callers check shouldAllowAction, then call recordActionTime.
 */
package com.sellarel.android.driver.utils.ratelimiter

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService

import javax.inject.Inject

class RateLimiter @Inject constructor(private val iSharedPrefService: ISharedPrefService) :
    IRateLimiter {

    override fun shouldAllowAction(key: String, intervalMillis: Long): Boolean {
        val lastRateLimiterTime = iSharedPrefService.getLastRateLimiterTime(key)
        // Example: last 1000, now 4000, interval 3000 gives 3000 >= 3000, so the boundary counts
        // as allowed.
        return System.currentTimeMillis() - lastRateLimiterTime >= intervalMillis
    }

    override fun recordActionTime(key: String) {
        iSharedPrefService.setLastRateLimiterTime(key)
    }
}
