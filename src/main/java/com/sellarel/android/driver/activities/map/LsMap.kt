/*
 * Shows a driver's position on a Google map. onCreate requests the map asynchronously and wires
 * two toggle buttons. When the map arrives, onMapReady stores it, turns off the location layer and
 * the rotate, tilt and compass controls, and then starts a lifecycle-scoped coroutine that calls
 * updateCurrentLocation. positionMapCamera replaces everything on the map with one marker.
 * drawPolyLine and followPolyLine work from listOfBestPolyline. The free-world flag stops any of
 * these methods from moving the camera. gMap stays null until onMapReady, so map calls made
 * earlier do nothing because of the safe calls.
 */
package com.sellarel.android.driver.activities.map

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.ButtCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.button.MaterialButton
import com.sellarel.android.driver.R
import com.sellarel.android.driver.base.BaseActivity
import com.sellarel.android.driver.newgps.filters.GeohashRTFilter
import dagger.android.AndroidInjection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class LsMap : BaseActivity(), LsMapContract.View, OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    @Inject
    lateinit var presenter: LsMapPresenter

    /**
     * Assigned only in onMapReady; every use goes through ?. so the activity tolerates calls
     * before the map is ready.
     */
    private var gMap: GoogleMap? = null
    private var lastKnownLocation: LatLng? = null

    val geohashRTFilter = GeohashRTFilter(6, 2)

    /**
     * When true, positionMapCamera and followPolyLine skip camera moves, leaving the view where
     * the user panned it; markers and lines are still drawn.
     */
    private var enableFreeWorld: Boolean = false

    var isShowPolyline = true

    /**
     * Route points in drawing order; followPolyLine treats the last element as the newest
     * position.
     */
    var listOfBestPolyline: MutableList<LatLng> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so presenter is set before anything later in
        // onCreate can touch it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lsmap_view)
        // If the fragment is missing, the nullable cast yields null, getMapAsync is skipped and
        // onMapReady never runs.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapId) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        findViewById<MaterialButton>(R.id.enable_disable_polyLine_bt_id)?.setOnClickListener {
            // Label shows the action the next tap performs: while lines are shown, it offers to
            // hide them.
            isShowPolyline = !isShowPolyline
            findViewById<MaterialButton>(R.id.enable_disable_polyLine_bt_id).text =
                resources.getText(if (isShowPolyline) R.string.hide_polyLine else R.string.show_polylines)
        }

        findViewById<MaterialButton>(R.id.enable_free_world_bt_id)?.setOnClickListener {
            enableFreeWorld = !enableFreeWorld
            findViewById<MaterialButton>(R.id.enable_free_world_bt_id).text =
                resources.getText(if (enableFreeWorld) R.string.disable_free_world else R.string.enable_free_world)
        }

    }

    /**
     * Callable from any coroutine; withContext switches to Main because the map must be changed on
     * the UI thread. Because of the clear, any polyline disappears after each call until
     * drawPolyLine runs again.
     */
    suspend fun positionMapCamera(latLng: LatLng) {

        withContext(Dispatchers.Main) {
            gMap?.clear()    // Removes all markers, overlays, and polylines from the map.
            var markerOptions = MarkerOptions()
                .position(latLng)
            gMap?.addMarker(markerOptions)

            if (!enableFreeWorld) {
                // Recentres on the new position at fixed zoom 15 on every update unless free-world
                // mode is on.
                gMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            }
        }
    }

    /**
     * Adds one blue, 10-pixel-wide, geodesic line through the points in list order. Earlier lines
     * are not removed here, only by the clear in positionMapCamera. There is no dispatcher switch,
     * so call this on the main thread.
     */
    fun drawPolyLine() {

        var polyLineOptions = PolylineOptions()
            .color(Color.BLUE)
            .width(10f)
            .jointType(JointType.ROUND)
            .startCap(ButtCap())
            .endCap(ButtCap())
            .geodesic(true)

        if (listOfBestPolyline.isNotEmpty()) {
            listOfBestPolyline.forEach { polyLineOptions.add(it) }
            gMap?.addPolyline(polyLineOptions)


        }
    }


    fun followPolyLine() {
        if (listOfBestPolyline.isNotEmpty()) {
            if (!enableFreeWorld) {
                // The isNotEmpty check above matters because last() throws on an empty list.
                val cameraPosition = MapUtil.setCameraPosition(listOfBestPolyline.last())
                gMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap

        // Map fragment callback; runs once the map can be used.
        gMap?.setMyLocationEnabled(false)
        gMap?.setOnMyLocationButtonClickListener(this)

        gMap?.getUiSettings()?.setRotateGesturesEnabled(false)
        gMap?.getUiSettings()?.setTiltGesturesEnabled(false)
        gMap?.getUiSettings()?.setCompassEnabled(false)


        observeCurrentLocation()
    }

    // Starts location updates on the main thread once the activity is created
    private fun observeCurrentLocation() {
        // launchWhenCreated holds the block until the lifecycle reaches CREATED; the inner launch
        // is a child of it, so both are cancelled with the lifecycle.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.Main) {
               updateCurrentLocation(this@LsMap)
            }

        }
    }

    override fun onMyLocationButtonClick(): Boolean {
        // Returning false lets the map carry out its default centring on the user.
        return false
    }
}
