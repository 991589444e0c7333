/*
 * Contract for turning origin coordinates, a request string and an encoded parameter string into
 * an EtaCalculationLogReqObj; decoding may throw UnsupportedEncodingException.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import java.io.UnsupportedEncodingException

interface IBidListParser {
    @Throws(UnsupportedEncodingException::class)
    fun createEtaCalculationLogReqObj(
        originCoordinates: String,
        requestIn: String,
        paramString: String
    ): EtaCalculationLogReqObj
}
