/*
 * Holds one JSON object mapped by Moshi, pairing provider key fields with traffic, unit and ETA
 * display settings, where every property is optional.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class CredsFeatureMode (

    @Json(name = "featureModeCd")
    val featureModeCd: kotlin.String? = null,

    @Json(name = "providerCd")
    val providerCd: kotlin.String? = null,

    @Json(name = "providerKeyId")
    val providerKeyId: kotlin.String? = null,

    @Json(name = "providerApiKey")
    val providerApiKey: kotlin.String? = null,

    @Json(name = "providerKeyNickname")
    val providerKeyNickname: kotlin.String? = null,

    @Json(name = "providerClientId")
    val providerClientId: kotlin.String? = null,

    @Json(name = "providerChannel")
    val providerChannel: kotlin.String? = null,

    @Json(name = "keySource")
    val keySource: kotlin.String? = null,

    @Json(name = "priority")
    val priority: kotlin.Int? = null,

    @Json(name = "trafficMode")
    val trafficMode: kotlin.String? = null,

    @Json(name = "isMetricUnits")
    val isMetricUnits: kotlin.Boolean? = null,

    @Json(name = "etaDisplayType")
    val etaDisplayType: kotlin.String? = null,

    @Json(name = "trafficAdjPolicyId")
    val trafficAdjPolicyId: kotlin.Long? = null  )
