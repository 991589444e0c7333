package com.sellarel.android.driver.alerts

import com.google.gson.Gson
import com.sellarel.android.driver.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One job's ETA for the page: time in minutes (-1 when it could not be computed), distance in
 * miles, the route's end points as "lat1,lon1|lat2,lon2". error stays "" for a usable result.
 */
class DirObj {
    var jobId: String? = null
    var token: String? = null

    @get:JvmName("isUseForBid")
    var useForBid: Boolean = false
    var time: Int = -1
    var distance: Double? = null
    var displayString: String? = null
    var latLng: String? = null
    var error: String = ""
    var flags: String? = null

    /**
     * The arrival time (now + time), in Config.etaFormatString when the page set one, else
     * ISO-8601; null without an ETA.
     */
    fun toDisplayTime(): String? {
        if (time < 0) return null
        val pattern = Config.etaFormatString
        val format = if (pattern.isNullOrEmpty()) "yyyy-MM-dd'T'HH:mm:ssXXX" else pattern
        return SimpleDateFormat(format, Locale.US).format(Date(System.currentTimeMillis() + time * 60_000L))
    }

    fun toJSON(): String = Gson().toJson(this)
}
