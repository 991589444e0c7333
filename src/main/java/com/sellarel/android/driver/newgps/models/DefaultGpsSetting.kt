package com.sellarel.android.driver.newgps.models

/**
 * Settings of the filtered GPS pipeline, in the order LsGpsService passes them. Only the values
 * the pipeline reads are kept as properties.
 */
class DefaultGpsSetting(
    val accelerationDeviation: Double,
    gpsMinDistance: Int,
    gpsMinTime: Int,
    positionMinTime: Int,
    geoHashPrecision: Int,
    geoHashMinPointCount: Int,
    val sensorFrequencyHz: Double,
    logEnabled: Boolean,
    filterMockGpsCoordinates: Boolean,
    val useGpsSpeed: Boolean,
    val velFactor: Double,
    val posFactor: Double
)
