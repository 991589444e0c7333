/*
 * Describes one credential feature as Moshi reads it from JSON: identifier strings, a primary and
 * a secondary URL, refresh timestamps, source and error text, and a list of CredsFeatureMode
 * entries. Creds holds two of these, one under each of its two feature keys.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * All twelve properties are nullable with null defaults. Decoding the three OffsetDateTime fields
 * relies on an adapter registered with Moshi, since Moshi has none built in.
 */
data class CredsFeature (

    @Json(name = "featureCd")
    val featureCd: kotlin.String? = null,

    @Json(name = "sysComp")
    val sysComp: kotlin.String? = null,

    @Json(name = "compId")
    val compId: kotlin.String? = null,

    @Json(name = "primaryUrl")
    val primaryUrl: kotlin.String? = null,

    @Json(name = "secondaryUrl")
    val secondaryUrl: kotlin.String? = null,

    @Json(name = "pgRefreshDtm")
    val pgRefreshDtm: java.time.OffsetDateTime? = null,

    @Json(name = "nextPgRefreshDtm")
    val nextPgRefreshDtm: java.time.OffsetDateTime? = null,

    @Json(name = "credsSource")
    val credsSource: kotlin.String? = null,

    @Json(name = "errorMsg")
    val errorMsg: kotlin.String? = null,

    @Json(name = "lastRefreshAttemptDtm")
    val lastRefreshAttemptDtm: java.time.OffsetDateTime? = null,

    @Json(name = "lastRefreshAttemptError")
    val lastRefreshAttemptError: kotlin.String? = null,

    @Json(name = "featureModes")
    val featureModes: kotlin.collections.List<CredsFeatureMode>? = null

)
