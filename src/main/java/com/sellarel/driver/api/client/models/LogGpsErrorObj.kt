/*
 * Moshi model wrapping a single optional error string for JSON.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class LogGpsErrorObj (

    @Json(name = "error")
    val error: String? = null

)
