/*
 * Carries a transaction result from JSON: a numeric response code and its message, reference and
 * transaction identifiers, the amount and type code, masked card details with a string expiry, and
 * an approval code.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, so a response that omits any key still builds
 * an instance and leaves that field null.
 */
data class TriPosTransactionCompletion (
    @Json(name = "express_response_code")
    val expressResponseCode: Int? = null,
    @Json(name = "express_response_message")
    val expressResponseMessage: String? = null,
    @Json(name = "reference_number")
    val referenceNumber: String? = null,
    @Json(name = "trans_type_code")
    val transTypeCode: String? = null,
    @Json(name = "amount")
    val amount: Double? = null,
    @Json(name = "transaction_id")
    val transactionId: String? = null,
    @Json(name = "card_logo")
    val cardLogo: String? = null,
    @Json(name = "card_masked_number")
    val cardMaskedNumber: String? = null,
    @Json(name = "card_expiration_month")
    val cardExpirationMonth: String? = null,
    @Json(name = "card_expiration_year")
    val cardExpirationYear: String? = null,
    @Json(name = "approval_code")
    val approvalCode: String? = null
)
