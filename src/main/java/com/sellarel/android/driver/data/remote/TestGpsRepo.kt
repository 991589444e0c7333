package com.sellarel.android.driver.data.remote

import com.sellarel.android.driver.data.model.BaseRemoteRepo
import com.sellarel.android.driver.gps.GPSJsonRpcClient
import javax.inject.Inject

/**
 * Sends the current fix to the test GPS endpoint; failures are dropped.
 */
class TestGpsRepo @Inject constructor(private val client: ILsTestGpsClient) : BaseRemoteRepo(), ITestGpsRepo {

    override suspend fun uploadBetaGps() {
        val location = GPSJsonRpcClient.getCurLocation() ?: return
        getAPIResponse { client.uploadBetaGps(GPSJsonRpcClient.getGpsInfo(GPSJsonRpcClient.getGpsObj(location))) }
    }
}
