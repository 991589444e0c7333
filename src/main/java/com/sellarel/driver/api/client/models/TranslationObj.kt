/*
 * Holds an error text and a string-to-string translations map read from JSON.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class TranslationObj (

    @Json(name = "error")
    val error: String? = null,

    @Json(name = "translations")
    val translations: Map<String, String>? = null

)
