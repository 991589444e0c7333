package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 
 * Values: ZONES,LIVE,MESSAGES,PROCESS_RPC_OBJ,MY_INFO,NONE
 */

@JsonClass(generateAdapter = false)
enum class DisplayMode(val value: kotlin.String) {

    @Json(name = "ZONES")
    zONES("ZONES"),

    @Json(name = "LIVE")
    lIVE("LIVE"),

    @Json(name = "MESSAGES")
    mESSAGES("MESSAGES"),

    @Json(name = "PROCESS_RPC_OBJ")
    pROCESSRPCOBJ("PROCESS_RPC_OBJ"),

    @Json(name = "MY_INFO")
    mYINFO("MY_INFO"),

    @Json(name = "NONE")
    nONE("NONE");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * the actual value.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is DisplayMode) "$data" else null

        /**
         * Returns a valid [DisplayMode] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): DisplayMode? = data?.let {
            // Matching ignores case, so "live" or "Live" decodes to lIVE. A DisplayMode passed in
            // matches itself, and anything unknown yields null.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
