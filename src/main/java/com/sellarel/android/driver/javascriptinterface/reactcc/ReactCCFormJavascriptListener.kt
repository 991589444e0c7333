package com.sellarel.android.driver.javascriptinterface.reactcc

/**
 * Calls the card form page makes through its bridge.
 */
interface ReactCCFormJavascriptListener {
    fun JsOnCCAmtToVerify(amount: String)
    fun JsOnGetPayrixResult(payrixResponse: String)
    fun JsOnRequestPayrixInfo()
    fun JsOnVerifyNow()
    fun JsOnCancelled()
    fun JsOnScanCreditCard()
}
