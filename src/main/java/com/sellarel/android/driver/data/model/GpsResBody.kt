package com.sellarel.android.driver.data.model

/**
 * The data of an "updategps" answer: the GPS server's company and car ids for this device.
 */
data class GpsResBody(
    val gps2CompId: String? = null,
    val gps2CarId: String? = null
)
