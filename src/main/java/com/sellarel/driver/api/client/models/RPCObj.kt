/*
 * Holds a single JSON reply as a flat set of optional values, which Moshi fills by matching each
 * key named in a @Json annotation. A reply that carries only some of these keys leaves the other
 * properties at null, so readers must treat every property as possibly absent.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class RPCObj(
  @Json(name = "isValid") val isValid: Boolean? = null,
  @Json(name = "errorMsg") val errorMsg: String? = null,
  @Json(name = "message") val message: String? = null,
  @Json(name = "isRegistered") val isRegistered: Boolean? = null,
  @Json(name = "available") val available: Boolean? = null,
  @Json(name = "working") val working: Boolean? = null,
  @Json(name = "gpsAction") val gpsAction: String? = null,
  @Json(name = "curVersion") val curVersion: String? = null,
  @Json(name = "curIOSVersion") val curIOSVersion: String? = null,
  @Json(name = "curUniversalVersion") val curUniversalVersion: String? = null,
  @Json(name = "curIOSAppId") val curIOSAppId: Int? = null,
  @Json(name = "curIOSAppUrl") val curIOSAppUrl: String? = null,
  @Json(name = "curIOSAppBundleId") val curIOSAppBundleId: String? = null,
  @Json(name = "displayHold") val displayHold: Boolean? = null,
  @Json(name = "statusUpdated") val statusUpdated: Boolean? = null,
  @Json(name = "statusAvailable") val statusAvailable: String? = null,
  @Json(name = "statusWaitlist") val statusWaitlist: String? = null,
  @Json(name = "statusNumMessages") val statusNumMessages: Int? = null,
  @Json(name = "showMorningJobTab") val showMorningJobTab: Boolean? = null,
  @Json(name = "build") val build: String? = null,
  @Json(name = "drvrHasWlPriority") val drvrHasWlPriority: Boolean? = null,
  @Json(name = "digit") val digit: String? = null,
  @Json(name = "logInByDriverId") val logInByDriverId: Boolean? = null,
  @Json(name = "requestingStartJob") val requestingStartJob: Boolean? = null,
  @Json(name = "hasStartJob") val hasStartJob: Boolean? = null,
  @Json(name = "onList") val onList: Boolean? = null,
  @Json(name = "divertView") val divertView: Boolean? = null,
  @Json(name = "gwtVersion") val gwtVersion: String? = null
)
