/*
 * Holds one entry of a response that pairs two points, each with lat/lon coordinates and a
 * location string, with distance, time and status fields.
 */
package com.sellarel.android.driver.data.model.etamatrix.response

/**
 * All seventeen properties are non-nullable vals, so an instance cannot change after construction;
 * use copy to derive a changed one.
 */
data class Matrix(
    val algorithm: String,
    val cache: String,
    val dist: Double,
    val dist_meters: Int,
    val id: String,
    val jobId: String,
    val lat1: Double,
    val lat2: Double,
    val location1: String,
    val location2: String,
    val lon1: Double,
    val lon2: Double,
    val src: String,
    val status: String,
    val time: Int,
    val timeSeconds: Int,
    val traffic: String
)
