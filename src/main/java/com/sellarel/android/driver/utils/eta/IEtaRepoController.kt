/*
 * Contract for starting an ETA matrix request. Both flags default to false, and the call returns
 * nothing, so callers must observe results by another route.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.data.model.ETACalculationObj
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj

interface IEtaRepoController {
    fun getETAMatrix(
        isBackupUrl: Boolean = false,
        forBid: Boolean = false,
        calculationObject: ETACalculationObj,
        requestBody: EtaCalculationLogReqObj,
        shouldReportEvent: Boolean
    )
}
