package com.sellarel.android.driver.newgps.models

/**
 * A point (or direction) in the plane.
 */
data class Point(var x: Double, var y: Double)
