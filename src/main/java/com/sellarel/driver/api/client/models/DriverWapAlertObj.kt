/*
 * Wraps a single nullable Long timestamp for Moshi to map.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DriverWapAlertObj(

    @Json(name = "timestamp")
    val timestamp: kotlin.Long? = null

)
