/*
 * Moshi model carrying an optional error string and a string-to-string languages map.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class LangMapResult (

    @Json(name = "error")
    val error: String? = null,

    @Json(name = "languages")
    val languages: Map<String, String>? = null

)
