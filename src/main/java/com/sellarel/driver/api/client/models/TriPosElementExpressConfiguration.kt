/*
 * Holds the Element Express settings that TriPosDeviceConfiguration nests under its
 * element_express key.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * Each Json annotation maps a snake_case key to a camelCase property, and every value, including
 * the version, is a nullable string that defaults to null.
 */
data class TriPosElementExpressConfiguration (

    @Json(name = "application_id")
    val applicationId: String? = null,

    @Json(name = "application_name")
    val applicationName: String? = null,

    @Json(name = "application_version")
    val applicationVersion: String? = null,

    @Json(name = "account_id")
    val accountId: String? = null,

    @Json(name = "account_token")
    val accountToken: String? = null,

    @Json(name = "acceptor_id")
    val acceptorId: String? = null,

    @Json(name = "terminal_id")
    val terminalId: String? = null,

    @Json(name = "store_card_id")
    val storeCardId: String? = null,

    @Json(name = "store_card_password")
    val storeCardPassword: String? = null

)
