/*
 * Declares a Retrofit call that posts an ETA calculation request as JSON and returns the raw HTTP
 * response.
 */
package com.sellarel.android.driver.data.api

import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import com.sellarel.android.driver.data.model.etamatrix.response.EtaCalculationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ETACalculationDataService {

    /**
     * The url argument supplies the whole endpoint, so callers choose it on each call.
     */
    @POST
    @Headers("Content-Type: application/json")
    suspend fun getETAMatrix(
        @Url url: String,
        @Body reqBody: EtaCalculationLogReqObj,
    ): Response<EtaCalculationResponse>

}
