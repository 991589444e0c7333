/*
 * Suspending upload of the latest GPS fix; TestGpsRepo implements it.
 */
package com.sellarel.android.driver.data.remote

interface ITestGpsRepo {
    suspend fun uploadBetaGps()
}
