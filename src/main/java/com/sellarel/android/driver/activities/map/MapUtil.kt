package com.sellarel.android.driver.activities.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.sellarel.android.driver.newgps.service.LsGpsService

object MapUtil {

    /** The camera that follows the track: centred on the point, street zoom, flat and north-up. */
    @JvmStatic
    fun setCameraPosition(latLng: LatLng): CameraPosition =
        CameraPosition.Builder().target(latLng).zoom(15f).bearing(0f).tilt(0f).build()
}

/**
 * Follows the GPS service's fixes for as long as the map's scope lives: each fix goes through the
 * map's geohash filter, joins the track, moves the marker, and redraws the track when it is shown.
 */
suspend fun updateCurrentLocation(lsMap: LsMap) {
    LsGpsService.currentLoc.collect { location ->
        val filtered = location?.let { lsMap.geohashRTFilter.filter(it) } ?: return@collect
        val latLng = LatLng(filtered.latitude, filtered.longitude)
        lsMap.listOfBestPolyline.add(latLng)
        lsMap.positionMapCamera(latLng)
        if (lsMap.isShowPolyline) {
            lsMap.drawPolyLine()
        }
        lsMap.followPolyLine()
    }
}
