/*
 * Moshi model for one log entry with an optional timestamp, code, error text, stack text and three
 * free string fields, each nullable and null by default.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class LogMessageObj (

    @Json(name = "date")
    val date: java.time.OffsetDateTime? = null,

    @Json(name = "code")
    val code: String? = null,

    @Json(name = "error")
    val error: String? = null,

    @Json(name = "stack")
    val stack: String? = null,

    @Json(name = "extra1")
    val extra1: String? = null,

    @Json(name = "extra2")
    val extra2: String? = null,

    @Json(name = "extra3")
    val extra3: String? = null

)
