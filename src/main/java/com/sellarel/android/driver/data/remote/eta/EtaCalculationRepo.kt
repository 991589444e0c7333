/*
 * Builds the URL for an ETA matrix request from one of four base URLs on the calculation object,
 * then posts the request body to it through the injected service. The call runs inside
 * getAPIResponse from BaseRemoteRepo, and the result is cast to
 * ResultHandler<EtaCalculationResponse>.
 */
package com.sellarel.android.driver.data.remote.eta

import com.sellarel.android.driver.data.api.ETACalculationDataService
import com.sellarel.android.driver.data.model.BaseRemoteRepo
import com.sellarel.android.driver.data.model.ETACalculationObj
import com.sellarel.android.driver.data.model.ResultHandler
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import com.sellarel.android.driver.data.model.etamatrix.response.EtaCalculationResponse

import javax.inject.Inject

class EtaCalculationRepo @Inject constructor(private val api: ETACalculationDataService) :
    BaseRemoteRepo(), IEtaCalculationRepo {


    override suspend fun getETAMatrix(
        isBackupUrl: Boolean,
        forBid: Boolean,
        calculationObject: ETACalculationObj,
        requestBody: EtaCalculationLogReqObj
    ): ResultHandler<EtaCalculationResponse> {
        return getAPIResponse {
            // forBid picks the ETA_BID endpoint on the bid URLs, otherwise ETA_BID_LIST on the
            // bid-list URLs; isBackupUrl picks secondary over primary. For example, forBid=true
            // and isBackupUrl=false gives primaryUrlForBid/creds/matrix/<credsApiKey>/ETA_BID.
            val fullPath = if (forBid) {
                if (isBackupUrl) {
                    "${calculationObject.secondaryUrlForBid}/creds/matrix/${calculationObject.credsApiKey}/ETA_BID"
                } else {
                    "${calculationObject.primaryUrlForBid}/creds/matrix/${calculationObject.credsApiKey}/ETA_BID"
                }
            } else {
                if (isBackupUrl) {
                    "${calculationObject.secondaryUrlForBidList}/creds/matrix/${calculationObject.credsApiKey}/ETA_BID_LIST"
                } else {
                    "${calculationObject.primaryUrlForBidList}/creds/matrix/${calculationObject.credsApiKey}/ETA_BID_LIST"
                }
            }

            // This call is the last expression of the block, so its value is what getAPIResponse
            // receives.
            api.getETAMatrix(fullPath, requestBody)
        } as ResultHandler<EtaCalculationResponse>
    }


}
