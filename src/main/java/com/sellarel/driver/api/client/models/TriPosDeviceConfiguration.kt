package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * Only defines the Element Express device model
 */
data class TriPosDeviceConfiguration (

    @Json(name = "element_express")
    val elementExpress: TriPosElementExpressConfiguration? = null

)
