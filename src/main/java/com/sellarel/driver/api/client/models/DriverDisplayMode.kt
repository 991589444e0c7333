/*
 * Lists the two display modes with their wire strings, plus encode and decode helpers that convert
 * between the constants and those strings.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Values: mYINFO,sIGNIN
 */

@JsonClass(generateAdapter = false)
enum class DriverDisplayMode(val value: kotlin.String) {
    @Json(name = "MY_INFO") mYINFO("MY_INFO"),
    @Json(name = "SIGN_IN") sIGNIN("SIGN_IN");

    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Any input that is not a DriverDisplayMode, including null, encodes to null.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is DriverDisplayMode) "$data" else null

        fun decode(data: kotlin.Any?): DriverDisplayMode? = data?.let {
            val normalizedData = "$it".lowercase()
            // Matching ignores case, so "sign_in" decodes to sIGNIN; input that matches nothing
            // gives null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
