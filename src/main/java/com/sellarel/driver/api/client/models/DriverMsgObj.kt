/*
 * Carries a message type string and a job id, both nullable.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DriverMsgObj(

    @Json(name = "msgType")
    val msgType: kotlin.String? = null,

    @Json(name = "jobId")
    val jobId: kotlin.Int? = null

)
