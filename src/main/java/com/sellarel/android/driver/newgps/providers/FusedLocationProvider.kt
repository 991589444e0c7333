/*
 * Wraps the fused location client in two ways. A one-shot flow emits the last known fix, or null,
 * and then completes. A callback subscription passes every fix from each batch to the caller until
 * it is stopped. Only one subscription is held at a time, because starting a new one first removes
 * the old one.
 */
package com.sellarel.android.driver.newgps.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Fixes from Play services' fused location provider: high accuracy, one a second. Callbacks run
 * on the main looper.
 */
@SuppressLint("MissingPermission")
class FusedLocationProvider @Inject constructor(context: Context) : IFusedLocationProvider {

    private val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private var locationCallback: LocationCallback? = null

    /**
     * Each collection asks the client again. On failure the flow emits null instead of throwing,
     * and awaitClose keeps it open until one of the two listeners closes it.
     */
    override val lastKnownLocation: Flow<Location?> = callbackFlow {
        client.lastLocation
            .addOnSuccessListener { trySend(it); close() }
            .addOnFailureListener { trySend(null); close() }
        awaitClose()
    }

    override fun startLocationUpdates(onLocation: (Location) -> Unit) {
        // Drops any earlier callback, so two start calls in a row never leave two registrations
        // running.
        stopLocationUpdates()
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result can carry several fixes; each one reaches onLocation in the order the
                // batch holds them.
                result.locations.forEach(onLocation)
            }
        }
        locationCallback = callback
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build()
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
    }

    override fun stopLocationUpdates() {
        locationCallback?.let { client.removeLocationUpdates(it) }
        locationCallback = null
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 1000L
    }
}
