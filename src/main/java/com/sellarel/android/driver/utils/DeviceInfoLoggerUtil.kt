/*
 * Singleton that checks device settings and reports each problem it finds as a DeviceInfoType to
 * one listener; with no listener set, the checks run but report nothing. setupListener and setup
 * store shared state: the listener, and the context that checkFeaturesOnDevice reads. setup must
 * therefore run first, or that check returns empty. The other checks take their context as an
 * argument. isPowerModeOn and checkFeaturesOnDevice return their answer instead of calling the
 * listener.
 */
package com.sellarel.android.driver.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Checks the device for what GPS logging needs (location mode, permissions, sensors, power
 * saving, root) and reports each problem to the listener.
 */
object DeviceInfoLoggerUtil {

    interface DeviceInfoListener {
        fun onDeviceInfoEvent(deviceInfoType: DeviceInfoType)
    }

    enum class DeviceInfoType {
        LOCATION_MODE_OFF, LOCATION_BATTERY_SAVE_ON, READ_STORAGE, WRITE_STORAGE, FINE_LOC, COARSE_LOC, ROOTED_DEVICE
    }

    /**
     * The listener lives in the object, so the latest setupListener call replaces any earlier
     * listener for every caller in the process.
     */
    private var listener: DeviceInfoListener? = null
    private var context: Context? = null

    fun setupListener(listener: DeviceInfoListener) {
        this.listener = listener
    }

    fun setup(context: Context): DeviceInfoLoggerUtil {
        // Keeps the application context when there is one, so the object does not hold on to an
        // activity.
        this.context = context.applicationContext ?: context
        return this
    }

    @Suppress("DEPRECATION")
    fun logLocationModeInfo(context: Context) {
        // A missing setting reads as LOCATION_MODE_OFF.
        val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        // Only off and battery saving are reported; sensors-only and high-accuracy modes send no
        // event.
        when (mode) {
            Settings.Secure.LOCATION_MODE_OFF -> listener?.onDeviceInfoEvent(DeviceInfoType.LOCATION_MODE_OFF)
            Settings.Secure.LOCATION_MODE_BATTERY_SAVING -> listener?.onDeviceInfoEvent(DeviceInfoType.LOCATION_BATTERY_SAVE_ON)
        }
    }

    fun checkIfDeviceIsRooted(context: Context) {
        val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
        // Either sign is enough: a build tagged test-keys, or any one of the listed su or
        // Superuser paths existing. A null TAGS counts as false.
        if (Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }) {
            listener?.onDeviceInfoEvent(DeviceInfoType.ROOTED_DEVICE)
        }
    }

    fun checkPermissions(context: Context) {
        val checks = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE to DeviceInfoType.READ_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE to DeviceInfoType.WRITE_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION to DeviceInfoType.FINE_LOC,
            Manifest.permission.ACCESS_COARSE_LOCATION to DeviceInfoType.COARSE_LOC
        )
        // Sends one event per missing permission, in list order. For example, with only both
        // storage permissions denied, READ_STORAGE is sent first, then WRITE_STORAGE.
        for ((permission, type) in checks) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener?.onDeviceInfoEvent(type)
            }
        }
    }

    fun isPowerModeOn(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing PowerManager counts as power saving off.
        return powerManager?.isPowerSaveMode == true
    }

    /**
     * Lists the location features and sensors this device lacks; "" when it has them all.
     */
    fun checkFeaturesOnDevice(): String {
        // Without setup there is no context, so nothing is checked.
        val ctx = context ?: return ""
        val missing = mutableListOf<String>()
        val pm = ctx.packageManager
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) missing.add("GPS")
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) missing.add("Network location")
        val sensorManager = ctx.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        val sensors = listOf(
            Sensor.TYPE_ACCELEROMETER to "Accelerometer",
            Sensor.TYPE_LINEAR_ACCELERATION to "Linear acceleration",
            Sensor.TYPE_ROTATION_VECTOR to "Rotation vector",
            Sensor.TYPE_MAGNETIC_FIELD to "Magnetometer"
        )
        for ((type, name) in sensors) {
            // A missing SensorManager marks all four sensors as missing.
            if (sensorManager?.getDefaultSensor(type) == null) missing.add(name)
        }
        // Example: a device without network location and without a magnetometer gives "Missing
        // features: Network location, Magnetometer".
        return if (missing.isEmpty()) "" else "Missing features: " + missing.joinToString(", ")
    }
}
