/*
 * Describes one location fix with nullable Double readings and a provider string; its timestamp is
 * a String, not a number, so callers must parse it themselves.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class GpsLoc(

    @Json(name = "accuracy")
    val accuracy: kotlin.Double? = null,

    @Json(name = "latitude")
    val latitude: kotlin.Double? = null,

    @Json(name = "longitude")
    val longitude: kotlin.Double? = null,

    @Json(name = "altitude")
    val altitude: kotlin.Double? = null,

    @Json(name = "speed")
    val speed: kotlin.Double? = null,

    @Json(name = "bearing")
    val bearing: kotlin.Double? = null,

    @Json(name = "provider")
    val provider: kotlin.String? = null,

    @Json(name = "timestamp")
    val timestamp: kotlin.String? = null

)
