/*
 * Holds driver configuration settings read from or written to JSON through Moshi, with each @Json
 * annotation fixing the exact key name. Some settings are flags and others are strings. Every
 * field is nullable and defaults to null, so a key missing from the payload leaves its property
 * null.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

/**
 * As a data class, instances with equal values compare equal, and copy() can change single
 * settings while keeping the rest.
 */
data class ParamsObj(
    @Json(name = "gpsActive")
    val gpsActive: Boolean? = null,
    @Json(name = "gpsRequiredJob")
    val gpsRequiredJob: String? = null,
    @Json(name = "gpsRequiredWL")
    val gpsRequiredWL: String? = null,
    @Json(name = "gpsTraffic")
    val gpsTraffic: Boolean? = null,
    @Json(name = "hasJob")
    val hasJob: Boolean? = null,
    @Json(name = "showNotifyAlert")
    val showNotifyAlert: Boolean? = null,
    @Json(name = "pingEnabled")
    val pingEnabled: Boolean? = null,
    @Json(name = "forceAcceptVoice")
    val forceAcceptVoice: Boolean? = null,
    @Json(name = "showReqVoice")
    val showReqVoice: Boolean? = null,
    @Json(name = "sysComp")
    val sysComp: String? = null,
    @Json(name = "driverPanicEnabled")
    val driverPanicEnabled: Boolean? = null,
    @Json(name = "driverUseFancyPanic")
    val driverUseFancyPanic: Boolean? = null,
    @Json(name = "useServerLogging")
    val useServerLogging: Boolean? = null,
    @Json(name = "logGoogleDir")
    val logGoogleDir: Boolean? = null,
    @Json(name = "monitorMockLocation")
    val monitorMockLocation: Boolean? = null,
    @Json(name = "notificationService")
    val notificationService: String? = null,
    @Json(name = "driverGpsModeAndroid")
    val driverGpsModeAndroid: String? = null,
    @Json(name = "driverGpsModeIos")
    val driverGpsModeIos: String? = null,
    @Json(name = "etaCalculationMode")
    val etaCalculationMode: String? = null,
)
