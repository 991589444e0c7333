/*
 * Moshi-mapped reply holding a verification value or an error text, both nullable.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DeviceRegistration (

    @Json(name = "verification")
    val verification: kotlin.String? = null,

    @Json(name = "error")
    val error: kotlin.String? = null  )
