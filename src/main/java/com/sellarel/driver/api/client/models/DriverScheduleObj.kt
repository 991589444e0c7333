/*
 * Pairs a week schedule, held as nested lists of Long values, with a nullable WarnType.
 */
package com.sellarel.driver.api.client.models

import com.squareup.moshi.Json

data class DriverScheduleObj(

    @Json(name = "weekSchedule")
    val weekSchedule: kotlin.collections.List<kotlin.collections.List<kotlin.Long>>? = null,

    @Json(name = "warnType")
    val warnType: WarnType? = null

)
