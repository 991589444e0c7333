/*
 * Carries the sign-on details for a car and a driver as a Moshi JSON model.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * All four fields default to null.
 */
data class SignOn (

    @Json(name = "carId")
    val carId: String? = null,

    @Json(name = "driverDisplayId")
    val driverDisplayId: String? = null,

    @Json(name = "password")
    val password: String? = null,

    @Json(name = "langCd")
    val langCd: String? = null

)
