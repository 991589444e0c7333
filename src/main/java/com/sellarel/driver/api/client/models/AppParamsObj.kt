/*
 * Maps a JSON object of app parameters to an immutable Kotlin value through Moshi, one property
 * per key. Every property is nullable and defaults to null, so a key that is missing from the
 * payload and a key sent as null both read as null. Callers therefore pick their own fallback for
 * each setting. Being a data class, it compares, copies and prints by all fields.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class AppParamsObj(
    @Json(name = "gpsActive") val gpsActive: Boolean? = null,
    @Json(name = "gpsRequiredJob") val gpsRequiredJob: String? = null,
    @Json(name = "gpsRequiredWL") val gpsRequiredWL: String? = null,
    @Json(name = "showNotifyAlert") val showNotifyAlert: Boolean? = null,
    @Json(name = "useGoogleApiKey") val useGoogleApiKey: Boolean? = null,
    @Json(name = "useGoogleTraffic") val useGoogleTraffic: Boolean? = null,
    @Json(name = "useGoogleOneYearHack") val useGoogleOneYearHack: Boolean? = null,
    @Json(name = "trafficModel") val trafficModel: String? = null,
    @Json(name = "useSellarelUtils") val useSellarelUtils: Boolean? = null,
    @Json(name = "locValidMaxSec") val locValidMaxSec: Int? = null,
    @Json(name = "locValidMaxAccuracy") val locValidMaxAccuracy: Int? = null,
    @Json(name = "GOOGLE_API_KEY") val GOOGLE_API_KEY: String? = null,
    @Json(name = "GOOGLE_API_CLIENT_ID") val GOOGLE_API_CLIENT_ID: String? = null,
    @Json(name = "GOOGLE_API_CHANNEL") val GOOGLE_API_CHANNEL: String? = null,
    @Json(name = "showPrefNav") val showPrefNav: Boolean? = null,
    @Json(name = "showSnapshotWL") val showSnapshotWL: Boolean? = null,
    @Json(name = "noShoUpdateStatus") val noShoUpdateStatus: Boolean? = null,
    @Json(name = "snapshotSelectLine") val snapshotSelectLine: Boolean? = null,
    @Json(name = "useUnbid") val useUnbid: Boolean? = null,
    @Json(name = "logExceptions") val logExceptions: Boolean? = null,
    @Json(name = "btn1010opt") val btn1010opt: List<String>? = null,
    @Json(name = "showRadioQ") val showRadioQ: Boolean? = null,
    @Json(name = "showReqVoice") val showReqVoice: Boolean? = null,
    @Json(name = "useWLSnapshot") val useWLSnapshot: Boolean? = null,
    @Json(name = "mAP_GOOGLE_KEY") val mAPGOOGLEKEY: String? = null,
    @Json(name = "nosCashUpdateStatusInd") val nosCashUpdateStatusInd: Boolean? = null,
    @Json(name = "worldnetToken") val worldnetToken: String? = null,
    @Json(name = "worldnetSecret") val worldnetSecret: String? = null
)
