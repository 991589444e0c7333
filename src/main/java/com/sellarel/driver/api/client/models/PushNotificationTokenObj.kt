/*
 * Wraps one push notification token under the JSON key token, null by default.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class PushNotificationTokenObj(
    @Json(name = "token")
    val token: String? = null
)
