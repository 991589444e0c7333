/*
 * Wraps one nullable reference number, which Moshi reads from the reference_number key.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class TriPosTransactionStart (
    @Json(name = "reference_number")
    val referenceNumber: String? = null
)
