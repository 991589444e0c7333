/*
 * Static helpers and constants for the driver app, all kept in one companion object. They cover a
 * quadratic interception solver and a straight-line test for integer points. They also query
 * ActivityManager to stop or check the GPS services, scale and rotate image files into Base64 on
 * the IO dispatcher, reshape Gson-parsed JSON, and format scan and date strings. The straight-line
 * test runs its cosine list through calculateAve and then getMinDiff in that order. The status
 * logger builds on the service-check helpers. Apart from the mutable
 * ACCELEROMETER_DEFAULT_DEVIATION, the functions share no state and need no call order.
 */
package com.sellarel.android.driver.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.location.Location
import android.os.AsyncTask
import android.util.Base64
import android.widget.Button
import android.widget.LinearLayout
import androidx.exifinterface.media.ExifInterface
import com.getbouncer.cardscan.ui.CardScanActivityResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sellarel.android.driver.Config
import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.Main
import com.sellarel.android.driver.data.model.DriverGpsModeType
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent
import com.sellarel.android.driver.eventbus.event.GpsServiceObj
import com.sellarel.android.driver.gps.FusedLocationService
import com.sellarel.android.driver.gps.GPSLoggerService
import com.sellarel.android.driver.newgps.service.LsGpsService
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class Common {


    companion object {
        const val REQUEST_ALL_PERMISSION_CODE = 77
        const val REQUEST_CAMERA_PERMISSION_CODE = 78
        const val REQUEST_PHONE_PERMISSION_CODE = 79
        const val GET_IMAGE_REQUEST_CODE = 717
        const val PERMISSION_BUNDLE_KEY = "permission_type"
        const val ALL_PERMISSION_GRANTED_PROCESS_LOGIN = 102
        /**
         * Unlike its neighbours this is a var on the companion object, so any caller can change it
         * and every later reader in the process sees the new value.
         */
        var ACCELEROMETER_DEFAULT_DEVIATION = 0.1
        const val SENSOR_POSITION_MIN_TIME = 500
        /**
         * Passed through hertz2periodUs this rate gives a period of 1e6 / 1000.0 = 1000
         * microseconds.
         */
        const val SENSOR_DEFAULT_FREQ_HZ = 1000.0
        const val GEOHASH_DEFAULT_PREC = 6
        const val GEOHASH_DEFAULT_MIN_POINT_COUNT = 2
        const val OLD_GPS_SERVICE = "OldGpsService"
        const val NEW_GPS_SERVICE = "LsGpsService"
        const val CAMERA_CONFIG_OBJ_INTENT_KEY = "camera_config_obj"
        const val DEEP_LINK_SCHEME = "exampledriverapp"
        const val DEEP_LINK_HOST = "app.example"
        const val PERMISSION_LIST_TEST_TAG = "permission_test_tag"

        // GPS
        const val ARG_REACT_CC_URL = "ReactCCUrl"
        const val GPS_MIN_TIME = 2000
        const val GPS_MIN_DISTANCE = 0
        const val GPS_LOGGER_SERVICE = "GpsLoggerService"
        const val DEFAULT_VEL_FACTOR = 1.0
        const val DEFAULT_POS_FACTOR = 1.0

        /**
         * checkIfIsStraightLine's second stage compares the summed cosine spread from getMinDiff
         * against this strict upper bound.
         */
        private const val LINE_TOLERANCE = 0.01f

        /**
         * A point starting at p2 moves along the per-axis sign of p3 - p2 at v2 per step. This
         * finds the step count s at which its distance from p1 equals v1 * s, by solving a
         * quadratic in s, and returns that point or null. Example: p1 = (0,0), v1 = 2, p2 = (3,0),
         * v2 = 1, p3 = (10,0) gives the roots 3 and -1. The root 3 yields (6,0), which is 6 = 2 *
         * 3 from p1, so (6,0) is returned.
         */
        fun getIntersection(
            p1: com.sellarel.android.driver.newgps.models.Point,
            v1: Double,
            p2: com.sellarel.android.driver.newgps.models.Point,
            v2: Double,
            p3: com.sellarel.android.driver.newgps.models.Point
        ): com.sellarel.android.driver.newgps.models.Point?{
            // unit direction (sign per axis) from p2 towards p3
            val dir = com.sellarel.android.driver.newgps.models.Point(
                if (p3.x - p2.x == 0.0) 0.0 else (p3.x - p2.x) / abs(p3.x - p2.x),
                if (p3.y - p2.y == 0.0) 0.0 else (p3.y - p2.y) / abs(p3.y - p2.y))

            // r1, r2 and r3 are the coefficients of (v1² - v2²|dir|²) s² - 2 v2 dir·(p2 - p1) s -
            // |p2 - p1|² = 0. A diagonal dir has |dir|² = 2, not 1. When r1 is zero the divisions
            // below produce infinite or NaN coordinates.
            val r1 = v1 * v1 - v2 * v2 * (dir.x * dir.x + dir.y * dir.y)
            val entryPointX = p1.x
            val midPointX = p2.x

            val entryPointY = p1.y
            val midPointY = p2.y

            val r2 = (dir.x * (2 * entryPointX - 2 *midPointX) +
                    dir.y * (2 * entryPointY - 2 *midPointY)) * v2
            val r3 = (-midPointX * midPointX - midPointY * midPointY -
                    entryPointX * entryPointX - entryPointY * entryPointY +
                    2 *midPointX* entryPointX + 2 *midPointY* entryPointY)
            // A negative discriminant (no real meeting point) makes sqrt return NaN, and that NaN
            // carries into both candidate points.
            val sqrtResult = sqrt(r2.pow(2.0) - 4 * r1 * r3)

            // The '+' root. In the example it is (6 + 12) / 6 = 3, so x = 3 + 1 * 3 * 1 = 6.
            var intersectionPoint1: com.sellarel.android.driver.newgps.models.Point? = com.sellarel.android.driver.newgps.models.Point(
                    x = midPointX + dir.x * ((-r2 + sqrtResult) / (2 * r1) * v2),
                    y = midPointY + dir.y * ((-r2 + sqrtResult) / (2 * r1) * v2)
                )

            val intersectionPoint2 = com.sellarel.android.driver.newgps.models.Point(
                x = midPointX + dir.x * ((-r2 - sqrtResult) / (2 * r1) * v2),
                y = midPointY + dir.y * ((-r2 - sqrtResult) / (2 * r1) * v2),
            )

            // Reduces each candidate's offset from p2 to a sign vector so it can be compared with
            // dir. A candidate whose root is positive points the same way as dir, a negative root
            // flips the signs, and a zero root gives (0,0).
            val dir1 = com.sellarel.android.driver.newgps.models.Point(
                x = intersectionPoint1!!.x - midPointX,
                y = intersectionPoint1!!.y - midPointY
            )
            dir1.x = if (dir1.x == 0.0) 0.0 else (dir1.x / abs(dir1.x))
            dir1.y = if (dir1.y == 0.0) 0.0 else (dir1.y / abs(dir1.y))

            val dir2 = com.sellarel.android.driver.newgps.models.Point(
                x = intersectionPoint2.x - midPointX,
                y = intersectionPoint2.y - midPointY
            )
            dir2.x = if (dir2.x == 0.0) 0.0 else (dir2.x / abs(dir2.x))
            dir2.y = if (dir2.y == 0.0) 0.0 else (dir2.y / abs(dir2.y))

            // Keeps the '+' root when its signs match dir, otherwise falls back to the '-' root,
            // and returns null if neither matches under Point's equality.
            if (dir1 != dir) {
                intersectionPoint1 = if (dir2 == dir) intersectionPoint2 else null
            }

            return intersectionPoint1
        }

        /**
         * Uses a 12-hour clock with an AM/PM marker and the device's default locale, so month
         * abbreviations follow the user's language.
         */
        fun getCurrentDate(): String {
            val currentDate = Date()
            val dateFormat: DateFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.getDefault())
            return dateFormat.format(currentDate)
        }

        /**
         * check the points are Co-linear and no point between then i.e. it forms a straight line
         * @param pointList should contain the array of the contour or the arary of points of the shape
         * @return true if no point in between two vertices of points/shaply other wise return false
         * i.e. return false if it is not a stringht line
         */
        fun checkIfIsStraightLine(pointList: List<Point>): Boolean {
            var result: Boolean
            val cosValueList = arrayListOf<Float>()

            // Needs at least two points, otherwise indexing throws. With exactly two points no
            // cosines are collected, the average is 0/0 = NaN, and NaN >= 0.99 is false, so the
            // result is false.
            val vertex0 = pointList[0]
            // The second point is the common origin. Each later point is tested against the
            // direction from it to the first point.
            val endPoint = pointList[1]
            // vector from end point to first vertex of the contour
            val a = makePoints(vertex0.x - endPoint.x, vertex0.y - endPoint.y)

            for (i in 2 until pointList.size) {
                val vectorPoint = pointList[i]
                // If a point equals endPoint, this vector has zero length and its cosine becomes
                // 0/0 = NaN. That NaN drags the average below the threshold.
                val b = makePoints(vectorPoint.x - endPoint.x, vectorPoint.y - endPoint.y)

                // absolute cosine of the angle between vectors a and b
                val cosBetweenVertices =
                    abs((a.x * b.x + a.y * b.y) / (sqrt((a.x * a.x + a.y * a.y).toFloat()) * sqrt((b.x * b.x + b.y * b.y).toFloat())))
                debug("Cos Value List", "$cosBetweenVertices")
                cosValueList.add(cosBetweenVertices)
            }

            val avgCosValue = calculateAve(cosValueList)
            //The angle between two vertices is 0 or 180 degree or approx near to it
            result = avgCosValue >= 0.99

            // A high average can still hide uneven angles, so the spread between sorted cosines
            // must also stay under LINE_TOLERANCE. Cosines 1.0, 0.998 and 0.996 sum to about 0.006
            // and pass. The two values 1.0 and 0.995 sum to 0.01 because their single pair is
            // counted twice, and they fail.
            if (result) {
                //Calculate the minimum difference between cos Value within the end point of the points/shape vector
                val minDiffAmongVector = getMinDiff(cosValueList)
                debug("Min Diff", "$minDiffAmongVector")
                result = minDiffAmongVector < LINE_TOLERANCE
            }
            debug("Average Cos", "$avgCosValue")
            return result
        }

        private fun makePoints(x: Int, y: Int): Point{
            return Point(x, y)
        }

        /**
         * Calculate average from an array of value
         * @param list: list of value
         */
        private fun calculateAve(list: List<Float>): Float {
            // An empty list returns 0f / 0 = NaN.
            var sum = 0.0f
            for (i in list) {
                sum += i
            }
            return sum / list.size
        }

        /**
         * get the minimum difference between the cos value
         * @param pointList: list of cos value
         * @return minDiffBetweenCosValue:
         */
        private fun getMinDiff(pointList: MutableList<Float>): Float {
            // Sums differences and returns that sum, not a minimum. It sorts the caller's list in
            // place, which is why checkIfIsStraightLine calls it only after averaging. A list of
            // zero or one value returns 0.
            var minDiffBetweenCosValue = 0.0f
            pointList.sortDescending()

            //There will atleast two vector
            if (pointList.size > 1) {
                //Add the difference between first two and last two
                minDiffBetweenCosValue += abs(pointList[0] - pointList[1])
                // With exactly two values this is the same pair as the line above, so their gap is
                // counted twice.
                minDiffBetweenCosValue += abs(pointList[pointList.lastIndex] - pointList[pointList.lastIndex - 1])


                //Find the difference between the each pair of consecutive vector
                for (i in 1 until pointList.lastIndex) {
                    val cos1 = pointList[i]
                    val cos2 = pointList[i - 1]
                    val cos3 = pointList[i + 1]

                    val diff1 = abs(cos1 - cos2)
                    val diff2 = abs(cos1 - cos3)

                    minDiffBetweenCosValue += maxOf(diff1, diff2)
                }
            }
            return minDiffBetweenCosValue
        }


        /**
         * A null button is ignored. The cast throws ClassCastException unless the button sits in a
         * LinearLayout. Reassigning layoutParams is what makes the new width take effect.
         */
        fun setCustomPositiveBtDialog(button: Button?) {
            if (button != null) {
                val layoutParams = button.layoutParams
                val params = layoutParams as LinearLayout.LayoutParams
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
                button.layoutParams = params
            }
        }

        fun getLatLonName(coordinate: Location): String {
            val geo_lat = coordinate.latitude
            val geo_lon = coordinate.longitude
            // toInt truncates toward zero, keeping two decimals. Longitude also drops one
            // hundredth: latitude 40.7589 and longitude -73.9851 give "40.75_-73.99", and
            // longitude 2.3522 becomes 2.34.
            val geo_lat_2 = (geo_lat * 100).toInt() / 100.0
            val geo_lon_2 = ((geo_lon * 100).toInt() - 1) / 100.0
            return "${geo_lat_2}_$geo_lon_2"
        }

        fun onCardScanned(
            scanResult: CardScanActivityResult?,
            onJsMethod: (String) -> Unit
        ) {
            val pan = scanResult?.pan
            val expiryMonth = scanResult?.expiryMonth
            val expiryYear = scanResult?.expiryYear
            val cvc = scanResult?.cvc

            // Blank or missing month or year both collapse to "", and the expiry is joined as
            // "month/year" only when both are present.
            val month = expiryMonth?.takeIf { it.isNotEmpty() } ?: ""
            val year = expiryYear?.takeIf { it.isNotEmpty() } ?: ""
            val exp = if (month.isNotEmpty() && year.isNotEmpty()) {
                "$month/$year"
            } else {
                ""
            }


            val ccNumber = pan ?: ""
            val cvcNumber = cvc ?: ""

            // Call onJsMethod with the scanned details
            onJsMethod("saveCCScanInfo('$ccNumber','$exp','$cvcNumber')")

        }

        /**
         * Stops the first running GPS service found and posts which one was stopped.
         * @return true if a GPS service was stopped
         */
        fun stopService(context: Main, curDriverGpsModeType: DriverGpsModeType?): Boolean {
            // A null mode returns false without looking at running services.
            if (curDriverGpsModeType == null) return false
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Acts on the first matching entry in the order ActivityManager lists them and stops
            // nothing further. On current Android versions this list covers only the app's own
            // services.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                when (service.service.className) {
                    LsGpsService::class.java.name -> {
                        // The event is posted before the stop request, so subscribers hear of the
                        // stop before the service has shut down.
                        EventBus.getDefault().post(GpsServiceEvent(GpsServiceObj(NEW_GPS_SERVICE, true)))
                        context.stopService(Intent(context, LsGpsService::class.java).setAction("STOP"))
                        return true
                    }
                    // Either legacy service being found stops both legacy services, since they are
                    // handled as one group under OLD_GPS_SERVICE.
                    GPSLoggerService::class.java.name, FusedLocationService::class.java.name -> {
                        EventBus.getDefault().post(GpsServiceEvent(GpsServiceObj(OLD_GPS_SERVICE, true)))
                        context.stopService(Intent(context, FusedLocationService::class.java).setAction("STOP"))
                        context.stopService(Intent(context, GPSLoggerService::class.java).setAction("STOP"))
                        return true
                    }
                }
            }
            return false
        }

        fun isServiceRunning(context: Context, cls: String): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                // Compares against the fully qualified class name, so callers must pass Class.name
                // rather than a simple name.
                if (cls == service.service.className)
                    return true
            }
            return false
        }

        /**
         * Checks if a service is running.
         * @return true if the fused location or GPS logger service is running
         */
        fun isServiceRunning(context: Context): Boolean {

            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (FusedLocationService::class.java.name == service.service.className
                    || GPSLoggerService::class.java.name == service.service.className
                )
                    return true

            }
            return false
        }

        fun isGpsLoggerServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (GPSLoggerService::class.java.name == service.service.className)
                    return true
            }
            return false
        }


        fun isLsGpsServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (LsGpsService::class.java.name == service.service.className)
                    return true

            }
            return false
        }

        /**
         * Logs whether any of the GPS services is running.
         */
        fun checkWhetherServiceIsRunningAndUpdateToServer(context: Context) {
            // Each helper queries the running-service list again, so this path makes several
            // separate queries.
            if (!isServiceRunning(context) && !isGpsLoggerServiceRunning(context) && !isLsGpsServiceRunning(
                    context
                )
            ) {
                Gen.logError(
                    context, 21, "Service Not Running",
                    Throwable("None of the service is Running!")
                )
            } else {
                Gen.logMessage(
                    context, 32, "Android Native GPS Service: ",
                    (if (isServiceRunning(context)) "Fused Service is Running" else "Fused Service is Not Running") +
                            (if (isGpsLoggerServiceRunning(context)) "Gps Logger Service is Running" else "Gps Service is Not Running") +
                            (if (isLsGpsServiceRunning(context)) "New LS Gps Service is Running" else "New GPS Not Running")
                )
            }
        }


        /**
         * Sends a GET request to the React JS login URL for the given device in the background.
         */
        fun loadReactJsDocUrlToRefreshToken(deviceId:String) {
            // Runs on AsyncTask's shared background executor, so the caller returns immediately
            // and never sees the outcome.
            AsyncTask.execute {
                try {
                    val url = URL(Config.REACT_JS_LOGIN_BETA_URL_V4 + deviceId)
                    val connection =
                        url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    // Reading responseCode is what actually sends the request and waits for the
                    // reply. The body is never read, and any exception is swallowed by the empty
                    // catch.
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Exception) {
                }
            }
        }

        suspend fun convertImageFileToBase64(
            file: File,
            scale : Double = 0.5
        ): String = withContext(Dispatchers.IO) {
            // decodeFile returns null for a missing or undecodable file, and the width access
            // below then throws.
            val bm = BitmapFactory.decodeFile(file.absolutePath)

            // reduce image size with scale factor
            val bitmapScaled = Bitmap.createScaledBitmap(
                bm,
                (bm.width * scale).toInt(),
                (bm.height * scale).toInt(),
                true
            )

            val baos = ByteArrayOutputStream()
            bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 80, baos)
            val imageBytes = baos.toByteArray()

            // NO_WRAP keeps the Base64 output on one line with no inserted newlines.
            Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        }

        fun isPhoneNumberVerified(phoneNum: String, storedMapString: String): Boolean {
            // Deserialize JSON string to HashMap<String, Boolean>
            val gson = Gson()
            val type = object : TypeToken<HashMap<String, Boolean>>() {}.type
            // Malformed JSON makes Gson throw. A phone number absent from the map counts as
            // unverified.
            val mappedPhoneNum: HashMap<String, Boolean> = gson.fromJson(storedMapString, type)
            return mappedPhoneNum[phoneNum] ?: false
        }

        suspend fun rotateImage(
            file: File,
            aspectRatio: Float,
            scale: Double = 0.5
        ): String = withContext(Dispatchers.IO) {

            // reduce image size with scale factor..then rotate image
            val scaledImageBitmap = BitmapFactory.decodeFile(file.absolutePath).let {
                val scaled = Bitmap.createScaledBitmap(
                    it,
                    (it.width * scale).toInt(),
                    (it.height * scale).toInt(),
                    true
                )
                it.recycle()
                scaled
            }

            val exifInterface = ExifInterface(file.absolutePath)

            val rotatedBitmap = run {
                val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only the three pure rotations are honoured. Mirrored and other orientation
                // values rotate by 0. For example, a 4000x3000 file tagged ROTATE_90 comes out
                // 1500x2000 at the default scale.
                val rotationAngle = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
                Matrix().run {
                    postRotate(rotationAngle.toFloat())
                    Bitmap.createBitmap(
                        scaledImageBitmap, 0, 0,
                        scaledImageBitmap.width, scaledImageBitmap.height, this, true
                    ).also { scaledImageBitmap.recycle() }
                }
            }

            val byteArrayOutputStream = ByteArrayOutputStream()
            val byteArray = rotatedBitmap.run {
                compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
                byteArrayOutputStream.toByteArray()
            }

            // Rewrites the source file's orientation tag to normal after the pixels are already
            // rotated, so the file on disk is modified. A second call on the same file then
            // applies no rotation.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1")
            exifInterface.saveAttributes()

            Base64.encodeToString(byteArray, Base64.NO_WRAP)
        }


        fun parseJsonToMap(jsonString: String): HashMap<String, String> {
            // Create a Gson instance
            val gson = Gson()
            // Define the type of the result (Map<String, Any>)
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // Parse the JSON string into a Map
            val modifiedString = jsonString.replace("''", "")
            val payloadValues = HashMap<String, ArrayList<String>>()
            if (modifiedString.isNotEmpty()) {
                val data = gson.fromJson<Map<String, Any>>(modifiedString, type)
                // Only the "payload" object is used. List values keep just their first element,
                // turned into a string: Gson reads numbers as Double, so [1] becomes "1.0". String
                // values are kept, and other value types are dropped.
                data["payload"]?.let { payload ->
                    if (payload is Map<*, *>) {
                        // Convert ''payload'' map to js map object
                        payload.forEach { (key, value) ->
                            if (value is List<*>) {
                                if (value.isNotEmpty()) payloadValues["$key"] = arrayListOf("${value.first()}")
                            } else if (value is String) {
                                payloadValues["$key"] = arrayListOf(value)
                            }
                        }
                    }
                }

                // For example, {"payload":{"a":["x","y"],"b":"z"}} yields a map whose "payload"
                // entry is the JSON string {"a":["x"],"b":["z"]}, with each value wrapped in a
                // one-element list.
                if (payloadValues.isEmpty()) return hashMapOf()
                val nestedHashMap = HashMap<String, String>()
                val nestedUserJsonString = gson.toJson(payloadValues)
                nestedHashMap["payload"] = nestedUserJsonString

                return nestedHashMap
            }
            return hashMapOf()
        }

        /**
         * Debug logging hook; does nothing.
         */
        private fun debug(tag: String, value: String)  {
        }

        /**
         * GPS UTIL FUNCTION
         */
        fun nano2milli(nano: Long): Long {
            // Divides as a Double and truncates, so 2,500,000 ns becomes 2 ms.
            return (nano / 1e6).toLong()
        }

        fun hertz2periodUs(hz: Double): Int {
            // Integer period in microseconds, so 1000.0 Hz gives 1000. A rate of 0 gives Infinity,
            // which toInt clamps to Int.MAX_VALUE.
            return (1e6 / hz).toInt()
        }
        fun getVoucherUrlPath(): String {
            // A server-relative path, so the caller must prefix a host.
            return "/JlimoImageServer/GetVoucherImage"
        }

        fun setupConfigAppVersion(configAppVersion: String): String {
            return "999"
        }

        const val CAMERA_ZOOM_LEVEL = 15f
    }

}
