package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Locale

/**
 * Type of warning
 *
 * Values: bLOCK,wARN,nONE
 */
@JsonClass(generateAdapter = false)
enum class WarnType(val value: String)  {
    @Json(name = "BLOCK") bLOCK("BLOCK"),
    @Json(name = "WARN") wARN("WARN"),
    @Json(name = "NONE") nONE("NONE");

    /**
     * Returns the wire value instead of the enum constant's name.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the enum to its string representation; anything else gives null.
         */
        fun encode(data: Any?): String? = if (data is WarnType) "$data" else null

        /**
         * Finds the entry that is the given value or whose string form matches it, ignoring case.
         */
        fun decode(data: Any?): WarnType? = data?.let {
            // Locale.ROOT keeps lowercasing independent of the device locale, such as Turkish
            // dotted i rules.
            val normalizedData = "$it".lowercase(Locale.ROOT)
            // Accepts an entry itself or its wire value in any case, so "warn" gives wARN; no
            // match gives null.
            values().firstOrNull { entry ->
                it == entry || normalizedData == "$entry".lowercase(Locale.ROOT)
            }
        }
    }
}
