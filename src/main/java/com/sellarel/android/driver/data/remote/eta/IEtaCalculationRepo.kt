/*
 * Defines how callers fetch an ETA matrix; the implementation chooses the endpoint from the two
 * flags and the calculation object.
 */
package com.sellarel.android.driver.data.remote.eta

import com.sellarel.android.driver.data.model.ETACalculationObj
import com.sellarel.android.driver.data.model.ResultHandler
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import com.sellarel.android.driver.data.model.etamatrix.response.EtaCalculationResponse

interface IEtaCalculationRepo {
    /**
     * Both flags default to false, so a caller that omits them gets the primary bid-list URL in
     * EtaCalculationRepo.
     */
    suspend fun getETAMatrix(
        isBackupUrl: Boolean = false,
        forBid: Boolean = false,
        calculationObject: ETACalculationObj,
        requestBody: EtaCalculationLogReqObj): ResultHandler<EtaCalculationResponse>
}
