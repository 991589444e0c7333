/*
 * Wraps a single nullable boolean under JSON key "value", defaulting to null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class NavAfterAcceptObj (
    @Json(name = "value") val value: Boolean? = null
)
