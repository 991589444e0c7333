/*
 * Moshi-mapped message payload: text, three boolean flags and a history id, each bound to its JSON
 * key.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * Every field is nullable and defaults to null, so omitted keys stay null.
 */
data class MsgOptObj (
    @Json(name = "message") val message: String? = null,
    @Json(name = "replyToAff") val replyToAff: Boolean? = null,
    @Json(name = "sendToAff") val sendToAff: Boolean? = null,
    @Json(name = "msgHistId") val msgHistId: Int? = null,
    @Json(name = "fromCust") val fromCust: Boolean? = null
)
