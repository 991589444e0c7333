/*
 * Groups a list of GpsLoc fixes with two nullable identifier strings in one JSON object.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class GpsLog(

    @Json(name = "list")
    val list: kotlin.collections.List<GpsLoc>? = null,

    @Json(name = "gps2CompId")
    val gps2CompId: kotlin.String? = null,

    @Json(name = "gps2CarId")
    val gps2CarId: kotlin.String? = null

)
