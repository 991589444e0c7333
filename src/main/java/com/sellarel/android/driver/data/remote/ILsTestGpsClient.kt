package com.sellarel.android.driver.data.remote

import com.sellarel.android.driver.data.model.rpcobj.GpsInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * REST upload of the latest fix for testing (beta) GPS.
 */
interface ILsTestGpsClient {

    @POST("gps/test")
    suspend fun uploadBetaGps(@Body gpsInfo: GpsInfo): Response<Unit>
}
