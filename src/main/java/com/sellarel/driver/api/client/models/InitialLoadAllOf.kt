/*
 * Moshi-mapped holder for one optional SettingsObj under the JSON key settings.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class InitialLoadAllOf (

    @Json(name = "settings")
    val settings: SettingsObj? = null

)
