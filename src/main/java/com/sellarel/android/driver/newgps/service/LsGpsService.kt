package com.sellarel.android.driver.newgps.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.opengl.Matrix
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.google.android.c2dm.C2DMessaging
import com.google.gson.Gson
import com.sellarel.android.driver.AndroidUtils
import com.sellarel.android.driver.Config
import com.sellarel.android.driver.Constants
import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.Main
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver.BroadcastEventListener
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver.GpsServiceActionType
import com.sellarel.android.driver.data.local.dao.GpsLocRepository.GpsLocRepoListener
import com.sellarel.android.driver.data.local.dao.GpsLocRepository.GpsLocRepoListener.DeletionType
import com.sellarel.android.driver.data.local.dao.GpsLocRepository.GpsLocRepoListener.ErrorType
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository
import com.sellarel.android.driver.data.model.DriverGpsModeType
import com.sellarel.android.driver.data.model.GpsResBody
import com.sellarel.android.driver.data.model.rpcobj.GpsInfo
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcMethod
import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps
import com.sellarel.android.driver.data.remote.ITestGpsRepo
import com.sellarel.android.driver.eventbus.event.GpsEvent
import com.sellarel.android.driver.gps.GPSJsonRpcClient
import com.sellarel.android.driver.gps.GPSJsonRpcClient.GpsUploadListener
import com.sellarel.android.driver.gps.obj.GpsLocObj
import com.sellarel.android.driver.newgps.filters.GPSAccKalmanFilter
import com.sellarel.android.driver.newgps.filters.GeohashRTFilter
import com.sellarel.android.driver.newgps.models.Coordinates
import com.sellarel.android.driver.newgps.models.DefaultGpsSetting
import com.sellarel.android.driver.newgps.models.SensorGpsDataItem
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider
import com.sellarel.android.driver.utils.logExceptions
import com.sellarel.android.driver.utils.Common
import com.sellarel.android.driver.utils.DeviceInfoLoggerUtil
import com.sellarel.android.driver.utils.INotificationBuilder
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService
import dagger.android.AndroidInjection
import java.util.ArrayList
import java.util.Date
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import org.greenrobot.eventbus.EventBus

class LsGpsService @Inject constructor() : LifecycleService(), SensorEventListener, GpsLocRepoListener, GpsUploadListener, BroadcastEventListener, ComponentCallbacks2 {
    @Inject
    lateinit var iSharedPrefService: ISharedPrefService

    @Inject
    lateinit var iFusedLocationProvider: IFusedLocationProvider

    @Inject
    lateinit var iGpsLocRepository: IGpsLocRepository

    @Inject
    lateinit var iNotificationBuilder: INotificationBuilder

    @Inject
    lateinit var iTestGpsRepo: ITestGpsRepo

    private var sensorManager: SensorManager? = null
    private var wakeLock: PowerManager.WakeLock? = null

    @Inject
    lateinit var broadcastReceiver: JLimoBroadcastReceiver

    private var isServiceStarted: Boolean = false

    private var isPaused = false

    private var gpsJsonRpcClient: GPSJsonRpcClient? = null

    private var recoveryCount = 0

    private var mKalmanFilter: GPSAccKalmanFilter? = null

    private var mMagneticDeclination = 0.0

    private var tempGpsLocId: String? = null
    private var isOneLocItemSent = false

    private var showingDebugToast = false


    private val mBinder: IBinder = LocalBinder()

    private val NOTIFICATION_CHANNEL_ID = "new_location_update_chanel03"

    private var isRotationVectorAvailable = false
    private var isTypeLinearAvailable = false

    private var listSensors: MutableList<Sensor>? = ArrayList()

    private val rotationMatrix = FloatArray(16)
    private val rotationMatrixInv = FloatArray(16)
    private val absAcceleration = FloatArray(4)
    private val linearAcceleration = FloatArray(4)
    private val mGeohashRTFilter = GeohashRTFilter(6, 2)

    private val gson = Gson()


    /**
     * PriorityBlockingQueue hands items back in SensorGpsDataItem's natural ordering, not
     * insertion order, and rejects items that are not Comparable. Sensor callbacks and location
     * callbacks may add to it from different threads while dispatchBetterGps drains it.
     */
    private val mSensorDataQueue: Queue<SensorGpsDataItem> = PriorityBlockingQueue()

    private val sensorTypes = intArrayOf(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ROTATION_VECTOR)
    private var isSensorAvailable = true
    private var mSettings: DefaultGpsSetting = DefaultGpsSetting(
        Common.ACCELEROMETER_DEFAULT_DEVIATION,
        0,
        2000,
        500,
        6,
        2,
        1000.0,
        true,
        true,
        false,
        1.0,
        1.0
    )

    @Volatile
    private var betterLocationList = ConcurrentLinkedQueue<GpsInfo>()
    private var detectedFaultyGps = false
    /**
     * Handler() binds to the looper of the thread running the service constructor, the main
     * thread. Every posted runnable, including those posted from IO coroutines, runs there.
     */
    private val mHandler = Handler()

    private val mGpsUploadTask: Runnable = object : Runnable {
        override fun run() {
            uploadGps(this)
        }
    }

    private val mRestartTimeTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // The task only reschedules itself every minute once it has first fired.
                mHandler.postDelayed(this, RESTART_LOCATION_LISTENERS_MIN)
            } catch (e: Throwable) {
                if (gpsJsonRpcClient != null) {
                    gpsJsonRpcClient!!.logGpsError("mRestartTimeTask", e)
                }
            }
        }
    }

    private var lastGpsUploadDate: Long = System.currentTimeMillis()

    private val updateLastGpsUploadDate = Runnable {
        lastGpsUploadDate = Date().time
    }


    override fun onCreate() {
        // Dagger requires injection before super.onCreate, so the injected fields are set before
        // any lifecycle work uses them.
        AndroidInjection.inject(this)
        super.onCreate()
        gpsJsonRpcClient = GPSJsonRpcClient(baseContext, showingDebugToast, this)
        val missingFeatures = DeviceInfoLoggerUtil.setup(this).checkFeaturesOnDevice()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending to this
            // receiver.
            registerReceiver(broadcastReceiver, IntentFilter("gps.action"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(this, broadcastReceiver, IntentFilter("gps.action"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        broadcastReceiver.setupBroadcastEventListener(this)
        if (missingFeatures.isNotEmpty()) {
            System.out.print(missingFeatures)
            Gen.logError(this, 16, "Version:[" + Config.APP_VERSION + "], " + missingFeatures, null)
        } else {
            Gen.logMessage(this, 16, "Sam's Test [`Version:[" + Config.APP_VERSION + "]", null)
        }
        initializeSensor()
        iNotificationBuilder.init(NOTIFICATION_CHANNEL_ID)
        broadcastLatestLocation()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ a service started with startForegroundService must call
                // startForeground within a few seconds, or the system stops the app.
                // startAndStopForeground makes that call.
                startForegroundService(
                    Intent(applicationContext, LsGpsService::class.java)
                )
                startAndStopForeground()
            } else {
                startService(
                    Intent(applicationContext, LsGpsService::class.java)
                )
            }
        } catch (e: Exception) {
            logExceptions(e)
        }
    }

    /**
     * Starts location updates
     */
    private fun startLocationUpdates() {
        lifecycleScope.launchWhenCreated {
            launch {
                iFusedLocationProvider.startLocationUpdates { location ->
                    processLocation(location)
                    dispatchBetterGps(location)
                }
            }
        }
    }

    /**
     * Removes all location updates
     */
    private fun stopLocationUpdates() {
        lifecycleScope.launchWhenCreated {
            launch {
                iFusedLocationProvider.stopLocationUpdates()
            }
        }
    }


    /**
     * This process is used to upload Gps Location to the server
     * @param runnable - to stop, start and control Gps Upload timer
     */
    private fun uploadGps(runnable: Runnable) {
        // The pending upload task is removed first and reposted at the end. A broadcast-triggered
        // upload therefore leaves exactly one timer pending, 10 s after this run.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {
                mHandler.removeCallbacks(runnable)
                if (betterLocationList.isEmpty()) {
                    uploadSingleLocData()
                } else {
                    // Build the request from a copy, the list is cleared while collecting the records
                    val gpsReqObj = getGpsReqObj(ConcurrentLinkedQueue(betterLocationList))
                    // getGpsLocObjList clears betterLocationList, so it has to run after the
                    // request has been built from its copy. Reversing the two would send an empty
                    // gps list.
                    gpsJsonRpcClient?.uploadGps(gpsReqObj, getGpsLocObjList())
                }
                // This is posted, not assigned directly, so lastGpsUploadDate is written on the
                // handler's thread while the upload itself runs on IO.
                mHandler.post(updateLastGpsUploadDate)
                mHandler.postDelayed(runnable, UPLOAD_GPS_SEC_MILLS)
            }
        }
    }


    companion object {
        // Restart location updates interval
        private const val RESTART_LOCATION_LISTENERS_MIN = 60 * 1000L // ( 1 minute )
        private const val GPS_RESTART_TIME = 1200000L // 20 minutes

        // Gps Upload interval
        private const val UPLOAD_GPS_SEC_MILLS = 10 * 1000L // ( 10 seconds )

        // Tag string used for all DEBUG LOG for this class
        private const val GPS_LOCATION_REPO_TAG = "GPS LOCATION REPO"

        // Debug TAG
        private val TAG: String = LsGpsService::class.java.simpleName

        // Max queue size
        private const val MAX_QUEUE_SIZE = 1000

        /**
         * Held in the companion, so the last location outlives the service instance and can be
         * collected without binding.
         */
        @SuppressLint("StaticFieldLeak")
        private val _currentLoc: MutableStateFlow<Location?> = MutableStateFlow(null)

        /**
         * Location variable which stores the most upated location from Location Request
         * Used to collect to the last known location
         *
         */
        val currentLoc: StateFlow<Location?>
            get() = _currentLoc

    }


    /**
     * filter skips unusable fixes, but takeWhile ends the whole collection at the first fix worse
     * than 100 m. For example, fresh fixes of 150 m and then 20 m emit nothing. take(1) delivers
     * at most one location.
     */
    private suspend fun processLastKnownLocation(onCollectLocation: (Location) -> Unit) {
        iFusedLocationProvider.lastKnownLocation
            .filterNotNull()
            .filter { it.accuracy > 0f }
            .filter { getLocationAge(it) <= 5000L }
            .takeWhile { it.accuracy <= 100f }
            .take(1)
            .collect { onCollectLocation(it) }
    }






    private fun startForeGroundService() {
        // A null notification skips startForeground entirely. Every path uses the same
        // notification id, so calls replace one notification.
        getNotification()?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startForeground(
                    12345678,
                    it,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(12345678, it)
            }
        }
    }

    private fun stopForeGroundService() {
        stopForeground(true)
    }


    private fun startRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask)
            // Removing first prevents a second pending copy when the timer is restarted.
            mHandler.postDelayed(mRestartTimeTask, GPS_RESTART_TIME)
        } catch (e: Throwable) {
            if (gpsJsonRpcClient != null) {
                gpsJsonRpcClient!!.logGpsError("startRestartTimer", e)
            }
        }
    }

    private fun stopRestartTimer() {
        try {
            mHandler.removeCallbacks(mRestartTimeTask)
        } catch (e: Throwable) {
            if (gpsJsonRpcClient != null) {
                gpsJsonRpcClient!!.logGpsError("stopRestartTimer", e)
            }
        }
    }



    private fun startGpsUploadTimer() {
        try {
            mHandler.removeCallbacks(mGpsUploadTask)
            mHandler.postDelayed(mGpsUploadTask, UPLOAD_GPS_SEC_MILLS)
        } catch (e: Throwable) {
            if (gpsJsonRpcClient != null) {
                gpsJsonRpcClient!!.logGpsError("startGpsUploadTimer", e)
            }
        }
    }

    private fun stopGpsUploadTimer() {
        try {
            mHandler.removeCallbacks(mGpsUploadTask)
        } catch (e: Throwable) {
            if (gpsJsonRpcClient != null) {
                gpsJsonRpcClient!!.logGpsError("stopGpsUploadTimer", e)
            }
        }
    }


    /**
     * Called when the system trims memory.
     * Used to release older sensor data.
     *
     * @param level the context of the trim, giving a hint of the amount of trimming the application
     * may like to perform. May be {@link #TRIM_MEMORY_COMPLETE}, {@link
     * #TRIM_MEMORY_MODERATE}, {@link #TRIM_MEMORY_BACKGROUND}, {@link
     * #TRIM_MEMORY_UI_HIDDEN}, {@link #TRIM_MEMORY_RUNNING_CRITICAL}, {@link
     * #TRIM_MEMORY_RUNNING_LOW}, or {@link #TRIM_MEMORY_RUNNING_MODERATE}.
     */
    override fun onTrimMemory(level: Int) {


        //  Release older sensor data on every trim level except when the UI is hidden.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                releaseOlderSensorDataIfLowMemory()
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                releaseOlderSensorDataIfLowMemory()
            }
            else -> {
                releaseOlderSensorDataIfLowMemory()
            }
        }
    }

    /**
     * Dropping queued items loses pending predict and update steps. The filter's own state is
     * kept.
     */
    private fun releaseOlderSensorDataIfLowMemory() {
        if (!mSensorDataQueue.isEmpty()) {
            mSensorDataQueue.clear()
        }
    }

    private fun initializeSensor() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        // If you are sensor manager is null already, there is no point in
        // getting sensors, handle error
        if (sensorManager == null) {
            isSensorAvailable = false
            return
        }

        // if both rotation and linear acceleration are available then use them.
        if (sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
            isTypeLinearAvailable = true
        }
        if (sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            isRotationVectorAvailable = true
        }
        // Without linear acceleration the raw accelerometer is registered. Without a rotation
        // vector the magnetometer is registered and the method returns, so sensorTypes is never
        // reached. onSensorChanged handles only the linear-acceleration and rotation-vector types.
        if (!isTypeLinearAvailable) {
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (sensor != null) {
                listSensors?.add(sensor)
            }
        }
        if (!isRotationVectorAvailable) {
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            if (sensor != null) {
                listSensors?.add(sensor)
            }
            return
        }
        for (sensorType in sensorTypes) {
            val sensor = sensorManager?.getDefaultSensor(sensorType)
            if (sensor != null) {
                listSensors?.add(sensor)
            }
        }
    }


    private fun startSensorEvent() {
        val listSensors = this.listSensors
        if (listSensors != null) {
            for (sensor in listSensors) {
                if (sensorManager != null) {
                    isSensorAvailable = isSensorAvailable and !sensorManager!!.registerListener(
                        this,
                        sensor,
                        Common.hertz2periodUs(mSettings.sensorFrequencyHz)
                    )
                }
            }
        }
    }

    private fun stopSensorEvent() {
        val listSensors = this.listSensors
        if (listSensors != null) {
            for (sensor in listSensors) {
                if (sensorManager != null) {
                    sensorManager!!.unregisterListener(this@LsGpsService, sensor)
                }
            }
        }
        // Release and clear Sensor Queue
        releaseOlderSensorDataIfLowMemory()
    }


    /**
     * This is a no-op, so every debug message is discarded.
     */
    private fun debug(tag: String = "", message: String) {}


    /**
     * Gps Service to pause and resume operations
     * @param pause
     */
    private fun setPaused(pause: Boolean) {
        Constants.setGpsPaused(pause)
        debug(
            LsGpsService.GPS_LOCATION_REPO_TAG,
            if (pause) "Pause" else "Resume"
        )
        EventBus.getDefault().post(GpsEvent(pause))
        // Only a real change of state stops or starts work. A repeated value still updates
        // Constants and posts a GpsEvent.
        if (pause && !isPaused) {
            stopService()
        } else if (!pause && isPaused) {
            startService()
        }
        isPaused = pause
    }

    /**
     * Starts the service in the foreground and leaves foreground mode
     * once the start job has completed.
     */
    private fun startAndStopForeground() {
        // The job finishes right after startForeground, so the service leaves foreground at once.
        // invokeOnCompletion also runs if the job is cancelled.
        lifecycleScope.launchWhenCreated {
            startForeGroundService()
        }.invokeOnCompletion {
            stopForeGroundService()
        }
    }


    /**
     * Restarts the service: stops it and starts it again once stopping has completed.
     */
    private fun processRestartService() {
        // stopService does not suspend, so the job completes immediately and startService follows.
        // This works because stopService clears isServiceStarted.
        lifecycleScope.launch {
            stopService()
        }.invokeOnCompletion {
            startService()
        }
    }


    /**
     * Returns the age of the location in milliseconds
     */
    private fun getLocationAge(newLocation: Location): Long {
        // Both sides use the elapsed-realtime clock, so sleep time is counted. For example, now =
        // 10 000 000 ms and fix = 9 996 000 ms give an age of 4000 ms.
        return (SystemClock.elapsedRealtimeNanos()
                / 1000000) - (newLocation.elapsedRealtimeNanos / 1000000)
    }

    /**
     * A fix is used only if it is at most 5000 ms old and has an accuracy in (0, 100] metres.
     * Anything else is dropped before it reaches the filter.
     */
    private fun processLocation(loc: Location?) {
        // Do not use Location objects older than a current timestamp minus a
        // few seconds, depending on required responsiveness.
        if (loc == null) {
            return
        }
        if (getLocationAge(loc) > 5000L) {
            debug(message = "Location is old")
            return
        }

        // Latitude or longitude values wont't be further used
        if (loc.accuracy <= 0.0f) {
            debug(message = "Latitude and longitude values are invalid.")
            return
        }

        // Accuracy wouldn't be further used if it's too low
        if (loc.accuracy > 100f) {
            debug(message = "Accuracy is too low.")
            return
        }

        // Speed and bearing values are calculated from gps locations.
        val gpsDir = loc.bearing.toDouble()
        val longitude = loc.longitude
        val latitude = loc.latitude
        val speedMPS = loc.speed.toDouble()
        // The bearing is in degrees clockwise from north.
        val courseRad = Math.toRadians(gpsDir)
        val eastVelMPS: Double = speedMPS * sin(courseRad)
        val northVelMPS: Double = speedMPS * cos(courseRad)
        val accMeters = loc.accuracy.toDouble()
        // Milliseconds on the elapsed-realtime clock, the same base onSensorChanged uses for its
        // queue items.
        val timestamp: Double = Common.nano2milli(loc.elapsedRealtimeNanos).toDouble()


        // Velocity error estimate
        val velErrMPS =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) if (loc.hasSpeedAccuracy()) loc.speedAccuracyMetersPerSecond else loc.accuracy else loc.accuracy) * 0.1
        mMagneticDeclination = GeomagneticField(
            loc.latitude.toFloat(), loc.longitude.toFloat(),
            loc.altitude.toFloat(),
            timestamp.toLong()
        ).declination.toDouble()
        // The first accepted fix only seeds the filter and adds nothing to the queue. Later fixes
        // are queued as update items.
        if (mKalmanFilter == null) {
            mKalmanFilter = GPSAccKalmanFilter(
                mSettings.useGpsSpeed,
                Coordinates.longitudeToMeters(longitude), Coordinates.latitudeToMeters(latitude),   // transform to meter this is mandatory
                eastVelMPS, northVelMPS,
                mSettings.accelerationDeviation,
                accMeters,
                timestamp,
                mSettings.velFactor,
                mSettings.posFactor
            )
        } else {
            // 361.0 lies outside every valid latitude and longitude. dispatchBetterGps treats
            // gpsLat == 361.0 as a sensor-only item, so a GPS item must never carry it. Here 361.0
            // fills only the acceleration fields.
            addSensorDataTimeToQueue(
                SensorGpsDataItem(
                    timestamp,
                    loc.latitude,
                    loc.longitude,
                    loc.altitude,
                    SensorGpsDataItem.NOT_INITIALIZED,
                    SensorGpsDataItem.NOT_INITIALIZED,
                    SensorGpsDataItem.NOT_INITIALIZED, loc.speed.toDouble(), loc.bearing.toDouble(), loc.accuracy.toDouble(),
                    velErrMPS,
                    mMagneticDeclination
                )
            )
        }
    }


    private fun addSensorDataTimeToQueue(sensorGpsDataItem: SensorGpsDataItem) {
        if (mSensorDataQueue.size >= MAX_QUEUE_SIZE) {
            // This keeps at most MAX_QUEUE_SIZE (1000) items. poll() drops the head in the queue's
            // ordering, not necessarily the first item added.
            mSensorDataQueue.poll()
        }

        this.mSensorDataQueue.add(sensorGpsDataItem)
    }


    /*
     * Optimum would be to wait for a new Accelerometer measurement to
	 * arrive before making a prediction (not needed for Magnetometer as
	 * it operates at lower rate then the GPS). GPS measurements come
	 * typically at 1 Hz meaning, that there is plenty of time to make
	 * predictions based on the previous measurements.
	 */
    private fun handlePredict(sdi: SensorGpsDataItem) {
        mKalmanFilter?.predict(sdi.timestamp, sdi.absEastAcc, sdi.absNorthAcc)
    }

    // gps_measurement = position + velocity
    // note that this update step will not be skipped even if the distance between consecutive updates
    // is smaller then the configured minimum ( the minimum impacts only the appearance of the location listener )
    private fun handleUpdate(sdi: SensorGpsDataItem) {
        val speedMPS = sdi.speed
        // The course is the fix's bearing, in degrees clockwise from north.
        val courseRad = Math.toRadians(sdi.course)

        val eastVelMPS: Double = speedMPS * sin(courseRad)
        val northVelMPS: Double = speedMPS * cos(courseRad)

        mKalmanFilter?.update(
            sdi.timestamp,
            Coordinates.longitudeToMeters(sdi.gpsLon),
            Coordinates.latitudeToMeters(sdi.gpsLat),
            eastVelMPS, northVelMPS,
            sdi.posErr, sdi.velErr
        )
    }


    private fun locationAfterUpdateStep(location: Location, sdi: SensorGpsDataItem): Location {
        val l = Location(location.provider)
        val geoPoint = mKalmanFilter?.let {
            Coordinates.metersToGeoPoint(
                it.currentX,
                it.currentY
            )
        }


        // Fall back to the raw location when the filtered point is invalid
        if (detectedFaultyGps) {
            if (geoPoint?.latitude == 0.0 || (geoPoint != null && geoPoint.latitude.isNaN())) {
                l.latitude = location.latitude
            } else {
                l.latitude = geoPoint?.latitude ?: location.latitude
            }


            if (geoPoint?.longitude == 0.0 || (geoPoint != null && geoPoint.latitude.isNaN())) {
                l.longitude = location.longitude
            } else {
                l.longitude = geoPoint?.longitude ?: location.longitude
            }
        } else {
            geoPoint?.let {
                l.latitude = it.latitude
            }
            geoPoint?.let {
                l.longitude = it.longitude
            }
        }


        l.altitude = sdi.gpsAlt
        // Speed is the length of the filter's velocity vector, with NaN components counted as 0.
        // For example, velocities of 3 and 4 give 5 m/s. A result of 0 falls back to the raw fix
        // speed.
        val speedMps = Math.sqrt(
            (mKalmanFilter?.currentXVel?.takeUnless {
                it.isNaN()
            } ?: 0.0).let {
                it * it
            } + (mKalmanFilter?.currentYVel?.takeUnless {
                it.isNaN()
            } ?: 0.0).let { it * it }
        )
        l.speed = if (speedMps == 0.0) location.speed else speedMps.toFloat()
        l.bearing = sdi.course.toFloat()
        // The filtered location is stamped with the time it was built, not the time of the
        // original fix.
        l.time = System.currentTimeMillis()
        l.elapsedRealtimeNanos = System.nanoTime()
        // The reported accuracy is the raw fix accuracy carried by the item, not an estimate from
        // the filter.
        l.accuracy = sdi.posErr.toFloat()
        // Filter out GeoHash data
        mGeohashRTFilter.filter(l)
        return l
    }


    /**
     * Drains the queue in order. Sensor items run the predict step, and GPS items run the update
     * step and store a filtered location. lastTimestamp restarts at 0 on every call, and an item
     * older than the previous one is dropped, not requeued.
     */
    private fun dispatchBetterGps(location: Location) {
        var lastTimestamp = 0.0
        while (!mSensorDataQueue.isEmpty()) {
            val sdi = mSensorDataQueue.poll()
            if (sdi != null) {
                if (sdi.timestamp < lastTimestamp) {
                    debug(message = "Out of order timestamp detected: " + sdi.timestamp + ", last timestamp was " + lastTimestamp)
                } else {
                    lastTimestamp = sdi.timestamp
                    // sensor-only items carry 361.0 as latitude
                    if (sdi.gpsLat == SensorGpsDataItem.NOT_INITIALIZED) {
                        handlePredict(sdi)
                    } else {
                        debug(message = "SENSOR_GPS_DATA: " + sdi.gpsLat + "," + sdi.gpsLon)
                        handleUpdate(sdi)

                        val filteredLocation = locationAfterUpdateStep(location, sdi)
                        if (filteredLocation.latitude != 0.0 && filteredLocation.longitude != 0.0 && !filteredLocation.latitude.isNaN() && !filteredLocation.longitude.isNaN()) {

                            // Store filtered location
                            storeLocation(filteredLocation)
                        } else {
                            // Store raw location
                            storeLocation(location)
                        }
                    }
                }
            }
        }
        // The queue is normally empty after the loop, so the raw location is also stored in
        // addition to any filtered ones. If a sensor callback adds an item meanwhile, the raw
        // store is skipped for this fix.
        if (mSensorDataQueue.isEmpty()) {
            // Store location since queue is empty
            storeLocation(location)
        }
    }




    private fun storeLocation(l: Location) {
        GPSJsonRpcClient.setCurLocation(l)
        storeLocationAndBroadCast(l)
        if (iSharedPrefService.isDebugEnabled) {
            // Debug mode only. Observers of currentLoc see filtered or raw fixes here, and
            // last-known locations from broadcastLatestLocation.
            lifecycleScope.launchWhenStarted {
                _currentLoc.emit(l)
            }
        }
    }


    private fun startService() {
        // The flag makes repeated START commands and resume events idempotent. Only stopService
        // resets it.
        if (isServiceStarted) {
            return
        }
        isServiceStarted = true

        // Keep the CPU running while the service works
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock is acquired with no timeout. It is held until stopService or
        // onDestroy releases it.
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).apply {
                acquire()
            }

        // we're starting our sensors when we instantiate the service
        startSensorEvent()
        startLocationUpdates()
        startGpsUploadTimer()
        startRestartTimer()

    }

    private fun stopService() {
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            // The upload timer is not removed here, so uploads keep running while the service is
            // stopped or paused. Only onDestroy removes it.
            stopForeground(true)
            stopLocationUpdates()
            stopSensorEvent()
            stopRestartTimer()
        } catch (e: Exception) {
            debug(message = "Service stopped without being started: ${e.message}")
        }
        // The flag is cleared even if cleanup threw, so a later startService runs again in full.
        isServiceStarted = false
    }


    /**
     * Location notification Manager
     * @return Notification
     */

    private fun getNotification(): Notification? {
        val notificationIntent = Intent(this, Main::class.java).apply {
            putExtra("location_update_notification", true)
        }

        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23. With request code 0 and FLAG_UPDATE_CURRENT,
                // the existing PendingIntent is reused with fresh extras.
                PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    this, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        return iNotificationBuilder.getForegroundNotification(
            pendingIntent,
            NOTIFICATION_CHANNEL_ID,
        )
    }


    /**
     * START_STICKY restarts redeliver a null intent, which the let block skips. Only the START and
     * STOP actions do anything.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            when (it.action) {
                "START" -> startService()
                "STOP" -> stopService()
            }
        }
        // by returning this we make sure the service is restarted if the system kills the service
        return START_STICKY
    }

    private fun broadcastLatestLocation() {
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {
                processLastKnownLocation { location ->
                    _currentLoc.value = location
                }
            }
        }
    }


    /**
     * A bound client keeps the service out of foreground. Unbinding restores the notification, and
     * returning true from onUnbind makes later binds go through onRebind.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        stopForeGroundService()
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        startForeGroundService()
        return true
    }

    override fun onRebind(intent: Intent?) {
        stopForeGroundService()
        super.onRebind(intent)
    }


    private fun storeLocationAndBroadCast(location: Location) {
        broadcastReceiver.broadcastLocation(location, baseContext, showingDebugToast)
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {
                iGpsLocRepository.storeGpsLoc(GPSJsonRpcClient.getGpsObj(location), this@LsGpsService)
            }
        }
    }


    private fun deleteOldRecords() {
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {
                iGpsLocRepository.deleteOldRecords(this@LsGpsService)
            }
        }
    }


    /**
     * This process is used to upload Gps Location to the server
     */
    private fun uploadSingleLocData() {
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.IO) {
                // Stores the record id so a successful upload deletes exactly that record.
                iGpsLocRepository.getLastGpsLoc()?.let { gpsLocObj ->
                    tempGpsLocId = gpsLocObj.id
                    isOneLocItemSent = true
                    gpsJsonRpcClient?.uploadGpsLocObj(gpsLocObj)
                }
            }.invokeOnCompletion { throwable ->
                throwable?.let { logExceptions(it) }
            }
        }
    }

    /**
     * Beta feature to upload latest Gps Loc
     */
    private fun uploadBetaGps() {
        lifecycleScope.launchWhenStarted {
            launch(Dispatchers.IO) {
                iTestGpsRepo.uploadBetaGps()
            }
        }
    }


    /**
     * Broadcasting events as well as handling Ui components
     * @param type
     */
    override fun onBroadcastEvent(type: GpsServiceActionType?) {
        when (type) {
            GpsServiceActionType.PAUSE_GPS -> setPaused(true)
            GpsServiceActionType.RESUME_GPS -> setPaused(false)
            GpsServiceActionType.UPLOAD_GPS -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:" + Config.APP_VERSION + "]", "GPS Request from GWT to upload gps")
                // && binds tighter than ||, so the beta upload runs when debug is enabled, or when
                // the mode is non-null and DEBUG.
                if (iSharedPrefService.isDebugEnabled ||
                    AndroidUtils.getCurDriverGpsModeType() != null && AndroidUtils.getCurDriverGpsModeType().equals(DriverGpsModeType.DEBUG)
                ) {
                    uploadBetaGps()
                } else {
                    uploadGps(mGpsUploadTask)
                }
            }
            GpsServiceActionType.DISPLAY_DEBUG -> {
                showingDebugToast = true
                gpsJsonRpcClient?.showUI = true
            }
            GpsServiceActionType.HIDE_DEBUG -> {
                showingDebugToast = false
                gpsJsonRpcClient?.showUI = false
            }
            GpsServiceActionType.START_GPS_LOGGER_SERVICE -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:" + Config.APP_VERSION + "]", "Starting gps logger command from GWT")
                // Starting the logger pauses this service, and shutting it down resumes it.
                setPaused(true)
            }
            GpsServiceActionType.SHUTDOWN_GPS_LOGGER_SERVICE -> {
                Gen.logMessage(this, 7, "LsGpsService:[Version:" + Config.APP_VERSION + "]", "Shutting down gps logger command from GWT")
                setPaused(false)
            }
            GpsServiceActionType.PROCESS_LATEST_LOCATION -> {
                broadcastLatestLocation()
            }
            else -> {
            }
        }
    }


    /**
     * Method to register the errors that occur during broadcasts
     * @param e
     */
    override fun onBroadcastError(e: Throwable) {
        gpsJsonRpcClient?.logGpsError("processResponseFromService", e)
    }

    /**
     * Callback/Observers to process and manage any errors that occur in the GpsLocalDb
     * Possible Error Types are:
     * Store Gps Loc, fetch from DB, delete from Db, process Gps Loc RPC
     * @param type
     * @param e
     */
    override fun onGpsLocalDbError(type: ErrorType?, e: Throwable) {
        logExceptions(e)
        broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)
        gpsJsonRpcClient?.logGpsError(type?.error, e)
    }


    /**
     * Callback / Observers to process and manage the associated data and the changes that occur
     * in the database
     * @param type
     */
    override fun onDataDeleted(type: DeletionType?) {
        if (type == DeletionType.DELETE_ONE_ITEM) {
            // This clears the id after a single-record deletion, so the next single upload sets
            // its own.
            tempGpsLocId = ""
        }
    }


    /**
     * Callback to manage the processes associated with the Gps Upload Events
     * via the Webservice - GPS JSON RPC Client
     * @param type
     * @param lastGpsUploadDate
     * @param gpsLocObjList
     * @param gpsResBody
     */
    override fun onGpsUploadStatus(type: GpsUploadListener.UploadType?, lastGpsUploadDate: Long, gpsLocObjList: List<GpsLocObj>?,
                                   gpsResBody: GpsResBody?) {
        when (type) {
            GpsUploadListener.UploadType.SUCCESS -> {

                debug(GPS_LOCATION_REPO_TAG, "UPLOAD SUCCESS")
                // A single-record upload from uploadSingleLocData removes that record by id. A
                // batch upload marks its records as uploaded instead.
                if (isOneLocItemSent) {
                    tempGpsLocId?.let {
                        iGpsLocRepository.deleteOneItem(it, this)
                    }
                    isOneLocItemSent = false
                } else {
                    gpsLocObjList?.let {
                        storeAndUpdateGpsLoc(it, true)
                    }
                }

                // send broadcast gps uploaded
                broadcastReceiver.broadcastMessage("gps.available", baseContext, showingDebugToast)
                // The stored response body is read back by getGpsReqObj to obtain the company and
                // car ids for later batch uploads.
                val s = Gson().toJson(gpsResBody)

                //Note:: Date is needed here to keep recording the latest time when gps was uploaded
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate)
                iSharedPrefService.setGpsResBody(s)
            }


            GpsUploadListener.UploadType.FAILED_ERROR_400_500 -> {
                debug(GPS_LOCATION_REPO_TAG, "UPLOAD ERROR 2")
                broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)

                //Note:: Date is needed here to keep recording the latest time when gps was uploaded
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate)
                Gen.logError(
                    this,
                    7,
                    LsGpsService::class.java.canonicalName,
                    Throwable("Failed to Upload got 400/500 error from server")
                )
            }


            GpsUploadListener.UploadType.FAILED_NET_ERROR -> {
                debug(GPS_LOCATION_REPO_TAG, "UPLOAD FAILED_NET_ERROR 2")
                broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)

                //Note:: Date is needed here to keep recording the latest time when gps was uploaded
                iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate)
                Gen.logError(
                    this, 7,
                    LsGpsService::class.java.canonicalName, Throwable("Failed to Upload got Network error from server")
                )
            }


            GpsUploadListener.UploadType.JSON_EXCEPTION_RESTART_SERVICE -> {
                // The first two JSON failures restart location work. From the third onward the
                // service only reports unavailable and records the upload time.
                ++recoveryCount
                if (recoveryCount >= 3) {
                    broadcastReceiver.broadcastMessage("gps.unavailable", baseContext, showingDebugToast)
                    //Note:: Date is needed here to keep recording the latest time when gps was uploaded
                    iSharedPrefService.setLastGpsUploadTime(lastGpsUploadDate)
                } else {
                    processRestartService()
                }
            }

            else -> {
            }
        }
    }


    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        // This uses the callback time, not sensorEvent.timestamp, in milliseconds on the
        // elapsed-realtime clock. That is the same clock as GPS items, so the two kinds of queue
        // items order against each other.
        val timestamp: Double = Common.nano2milli(SystemClock.elapsedRealtimeNanos()).toDouble()
        if (sensorEvent != null) {
            when (sensorEvent.sensor.type) {
                Sensor.TYPE_LINEAR_ACCELERATION -> {

//                    TYPE_LINEAR_ACCELERATION -> this sensor event of type 10 holds the acceleration
//                    without gravity in meters per second^2.


                    //copy new accelerometer data into linear acceleration array.
                    System.arraycopy(sensorEvent.values, 0, linearAcceleration, 0, sensorEvent.values.size)

//                    The absolute acceleration is intended as the acceleration obtained by rotating the rotated linear acceleration vector
//                    to snap it to the global “North-East-Up” reference system.

                    Matrix.multiplyMV(
                        absAcceleration, 0, rotationMatrixInv, 0,
                        linearAcceleration, 0
                    )

                    // wait for first location, data will remain on queue up until queue full
                    if (mKalmanFilter == null) {
                        return
                    }

                    addSensorDataTimeToQueue(
                        SensorGpsDataItem(
                            timestamp,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            absAcceleration[1].toDouble(),
                            absAcceleration[0].toDouble(),
                            absAcceleration[2].toDouble(),
                            SensorGpsDataItem.NOT_INITIALIZED,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            SensorGpsDataItem.NOT_INITIALIZED,
                            mMagneticDeclination
                        )
                    )
                }


                Sensor.TYPE_ROTATION_VECTOR -> {

                    /*TYPE_ROTATION_VECTOR -> the rotation of the phone expressed as a 4D quaternion vector.*/

                    // the first row of the rotation matrix is the cardinal direction of
                    // the North, the second row is the cardinal direction East and the last one Up.

                    SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values)

                    // Computes the inverse of the rotation matrix.
                    Matrix.invertM(rotationMatrixInv, 0, rotationMatrix, 0)

                    // The inverse is used to rotate the linearAcceleration vector
                    // to the global "North-East-Up" reference system.
                }
                else -> {
                }
            }
        }
    }


    /**
     * Not used
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Gives in-process clients a direct reference to this service instance.
     */
    inner class LocalBinder : Binder() {
        val service: LsGpsService
            get() = this@LsGpsService
    }


    /**
     * This rebuilds each GpsInfo as a Location, converts it, and then empties betterLocationList.
     */
    @Throws(OutOfMemoryError::class)
    private fun getGpsLocObjList(): List<GpsLocObj> {
        val newList: MutableList<GpsLocObj> = ArrayList()
        for (betterLocation in betterLocationList) {
            val loc = Location(betterLocation.provider)
            loc.apply {
                longitude = betterLocation.longitude
                latitude = betterLocation.latitude
                accuracy = betterLocation.accuracy
                bearing = betterLocation.bearing
                speed = betterLocation.speed
                time = betterLocation.timeStampL
            }
            val gpsLocObj: GpsLocObj = GPSJsonRpcClient.getGpsObj(loc)
            newList.add(gpsLocObj)
        }
        betterLocationList.clear()
        return newList
    }



    /**
     * Method for Gps Upload Request using the server end points defined by the web service
     * @param betterLocationList
     * @return
     */
    private fun getGpsReqObj(betterLocationList: ConcurrentLinkedQueue<GpsInfo>): JsonRpcReqObj<UpdateGps> {


        // Fetch the Gps server response body from the shared preferences
        val gpsResBody = iSharedPrefService.gpsResBody
        // This depends on a response body stored by an earlier successful upload in
        // onGpsUploadStatus.
        val gpsObject: GpsResBody =
            gson.fromJson(gpsResBody, GpsResBody::class.java)


        // Extracting the right server coordinates
        val compId = gpsObject.gps2CompId
        val carId = gpsObject.gps2CarId


        // Extracting the Device Id and the verification code as User Credentials
        val deviceid: String = C2DMessaging.getDeviceId(this)
        val verification: String = C2DMessaging.getVerification(this)


        // Create an gps Object with the required parameters for Gps
        val gps = UpdateGps(
            comp_id = compId,
            car_id = carId,
            pollmode = true,
            deviceid = deviceid,
            verification = verification,
            gps = betterLocationList
        )


        // Loading the Json Request Method
        val jsonRpcMethod =
            JsonRpcMethod(
                method = "updategps",
                params = gps
            )


        // Converting the RPC Method data to a list and consuming through the JsonRpcReqObj
        val updateGpsJsonMethodList: MutableList<JsonRpcMethod<UpdateGps>> =
            ArrayList()
        updateGpsJsonMethodList.add(jsonRpcMethod)
        return JsonRpcReqObj(
            method = updateGpsJsonMethodList
        )
    }


    /**
     * Marks the gps records with the upload state and updates them in the repository
     * @param gpsLocObjList
     * @param isUploading
     */
    private fun storeAndUpdateGpsLoc(gpsLocObjList: List<GpsLocObj>, isUploading: Boolean) {
        // Each record is flagged before the whole list is handed to the repository in one call.
        for (gpsRecord in gpsLocObjList) {
            gpsRecord.isUploaded = isUploading
        }
        iGpsLocRepository.updateOrRemove(gpsLocObjList)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {

        Gen.logMessage(
            this,
            7,
            "New GPS, Version:[" + Config.APP_VERSION.toString() + "] ",
            "Ls GPS Service Task Removed",
        )

        val restartServiceIntent =
            Intent(
                applicationContext,
                LsGpsService::class.java
            ).also {
                it.setPackage(packageName)
            }

        val restartPendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getService(
                    this,
                    1,
                    restartServiceIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getService(
                    this, 1, restartServiceIntent,
                    PendingIntent.FLAG_ONE_SHOT
                )
            }
        val alarmService = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake the device, so the restart runs 1 s later or at the next
        // wake. FLAG_ONE_SHOT lets the PendingIntent fire once.
        alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000] = restartPendingIntent
    }

    override fun onDestroy() {
        // All cleanup shares one try block, so an exception skips every later step.
        // super.onDestroy still runs.
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            stopGpsUploadTimer()
            stopRestartTimer()
            stopSensorEvent()
            unregisterReceiver(broadcastReceiver)
            stopLocationUpdates()
        } catch (e: Exception) {
            // Cleanup failures are ignored
        }
        super.onDestroy()
    }

}
