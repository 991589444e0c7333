package com.sellarel.android.driver.newgps.models

/**
 * A point in degrees.
 */
data class GeoPoint(val latitude: Double, val longitude: Double)
