package com.sellarel.android.driver.data.model.rpcobj

/**
 * Parameters of the "updategps" call. The names are the wire names.
 */
data class UpdateGps(
    val comp_id: String?,
    val car_id: String?,
    val pollmode: Boolean,
    val deviceid: String,
    val verification: String,
    val gps: Collection<GpsInfo>
)
