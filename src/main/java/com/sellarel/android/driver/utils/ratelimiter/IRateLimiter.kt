/*
 * Contract for per-key throttling: test elapsed time, then record the action.
 */
package com.sellarel.android.driver.utils.ratelimiter

interface IRateLimiter {

    fun shouldAllowAction(key: String, intervalMillis: Long): Boolean

    fun recordActionTime(key: String)
}
