/*
 * Maps a ping reply's success, error and hostname JSON keys, each null when absent.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class PingResult(
    @Json(name = "success")
    val success: Boolean? = null,
    @Json(name = "error")
    val error: String? = null,
    @Json(name = "hostname")
    val hostname: String? = null
)
