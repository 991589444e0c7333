/*
 * Carries a single nullable integer read from JSON key "logId", defaulting to null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class NotificationReceivedObj (
    @Json(name = "logId") val logId: Int? = null
)
