/*
 * Credentials payload that Moshi reads from JSON: an API key string plus two optional CredsFeature
 * records, mapped from snake_case keys.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class Creds (

    @Json(name = "api_key")
    val apiKey: kotlin.String? = null,

    @Json(name = "eta_bid")
    val etaBid: CredsFeature? = null,

    @Json(name = "eta_bid_list")
    val etaBidList: CredsFeature? = null

)
