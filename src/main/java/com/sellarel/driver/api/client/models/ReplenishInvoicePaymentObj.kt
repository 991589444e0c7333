/*
 * Carries one invoice payment between JSON and Kotlin through Moshi.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Each field may be null, and the amount stays a string rather than a number.
 */
data class ReplenishInvoicePaymentObj (

    @Json(name = "paymentDate")
    val paymentDate: OffsetDateTime? = null,

    @Json(name = "paymentAmount")
    val paymentAmount: String? = null,

    @Json(name = "invoiceId")
    val invoiceId: Int? = null

)
