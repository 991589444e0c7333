/*
 * Holds an amount and transaction type code with nested swipe-processing and configuration
 * objects, which Moshi maps from snake_case keys.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class TriPosSwipeAmount (
    @Json(name = "amount")
    val amount: Double? = null,
    @Json(name = "trans_type_code")
    val transTypeCode: String? = null,
    @Json(name = "swipe_processing")
    val swipeProcessing: TriPosSwipeProcessing? = null,
    @Json(name = "configuration")
    val configuration: TriPosDeviceConfiguration? = null
)
