package com.sellarel.android.driver.newgps.providers

import android.location.Location
import kotlinx.coroutines.flow.Flow

interface IFusedLocationProvider {
    /** The device's last known fix (null when there is none), then completes. */
    val lastKnownLocation: Flow<Location?>

    fun startLocationUpdates(onLocation: (Location) -> Unit)

    fun stopLocationUpdates()
}
