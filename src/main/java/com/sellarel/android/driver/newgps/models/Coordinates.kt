package com.sellarel.android.driver.newgps.models

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/**
 * Spherical Mercator projection between degrees and metres, so the GPS filter can work on a
 * flat x (east) / y (north) plane. metersToGeoPoint is the exact inverse of the two forward
 * functions.
 */
object Coordinates {
    private const val EARTH_RADIUS = 6371009.0

    @JvmStatic
    fun longitudeToMeters(lon: Double): Double = EARTH_RADIUS * Math.toRadians(lon)

    @JvmStatic
    fun latitudeToMeters(lat: Double): Double =
        EARTH_RADIUS * ln(tan(PI / 4 + Math.toRadians(lat) / 2))

    @JvmStatic
    fun metersToGeoPoint(lonMeters: Double, latMeters: Double): GeoPoint = GeoPoint(
        latitude = Math.toDegrees(2 * atan(exp(latMeters / EARTH_RADIUS)) - PI / 2),
        longitude = Math.toDegrees(lonMeters / EARTH_RADIUS)
    )
}
