/*
 * Holds the JSON reply to a signature upload, read through Moshi.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * The authentication time stays as unparsed text.
 */
data class SignatureUploadResult (

    @Json(name = "sigOk")
    val sigOk: Boolean? = null,

    @Json(name = "voucherOk")
    val voucherOk: Boolean? = null,

    @Json(name = "authenticationTime")
    val authenticationTime: String? = null

)
