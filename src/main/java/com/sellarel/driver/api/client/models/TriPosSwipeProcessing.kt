/*
 * Holds three URL strings and an authorization string, which Moshi reads from snake_case keys; any
 * key that is absent leaves its field null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class TriPosSwipeProcessing (
    @Json(name = "device_configuration_url")
    val deviceConfigurationUrl: String? = null,
    @Json(name = "start_transaction_url")
    val startTransactionUrl: String? = null,
    @Json(name = "complete_transaction_url")
    val completeTransactionUrl: String? = null,
    @Json(name = "authorization")
    val authorization: String? = null
)
