/*
 * Holds optional GPS and network activity flags, read and written by Moshi under snake_case JSON
 * keys; either may be null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class GpsStatusUpdate(
    @Json(name = "gps_active") val gpsActive: Boolean? = null,
    @Json(name = "network_active") val networkActive: Boolean? = null
)
