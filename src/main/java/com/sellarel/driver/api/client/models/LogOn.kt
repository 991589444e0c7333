/*
 * Moshi model with carId, password and langCd strings, each nullable and null by default.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class LogOn (

    @Json(name = "carId")
    val carId: String? = null,

    @Json(name = "password")
    val password: String? = null,

    @Json(name = "langCd")
    val langCd: String? = null

)
