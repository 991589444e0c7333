/*
 * Maps a device registration payload through Moshi, carrying device identity, OS and app versions
 * and tokens, each of them optional.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DeviceRegister (

    @Json(name = "device_id")
    val deviceId: kotlin.String? = null,

    @Json(name = "device_type")
    val deviceType: kotlin.String? = null,

    @Json(name = "verification")
    val verification: kotlin.String? = null,

    @Json(name = "registration_token")
    val registrationToken: kotlin.String? = null,

    @Json(name = "os_version")
    val osVersion: kotlin.String? = null,

    @Json(name = "device_uuid")
    val deviceUuid: kotlin.String? = null,

    @Json(name = "app_version")
    val appVersion: kotlin.String? = null,

    @Json(name = "id_token")
    val idToken: kotlin.String? = null  )
