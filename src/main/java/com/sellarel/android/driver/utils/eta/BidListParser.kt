/*
 * Builds an ETA request body from origin coordinates, a request string and a URL-encoded parameter
 * string. It takes the car id and request id out of the strings, pairs the car id with the origin,
 * and turns each "|"-separated job entry after "&_jobs=" into a Destination. Nothing is kept
 * between calls.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.data.model.etamatrix.request.Destination
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import com.sellarel.android.driver.data.model.etamatrix.request.Origin
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject

internal class BidListParser @Inject constructor() : IBidListParser {

    @Throws(UnsupportedEncodingException::class)
    override fun createEtaCalculationLogReqObj(
        originCoordinates: String,
        requestIn: String,
        paramString: String
    ): EtaCalculationLogReqObj {
        // The car id is read from the raw, undecoded parameter string, while the job list is read
        // only after URL decoding.
        val carId = extractCarId(paramString)
        val requestId = extractRequestId(requestIn)

        val origin = Origin(
            originCoordinates,
            carId
        )

        val destinations = parseJobsData(paramString).map { destination ->
            Destination(
                addrStr = destination.addrStr,
                addrStrX1 = destination.addrStrX1,
                jobId = destination.jobId,
                timeStamp = destination.timeStamp
            )
        }

        // includeCreds is set to true on every request this parser builds.
        return EtaCalculationLogReqObj(
            destinations = destinations,
            includeCreds = true,
            origin = origin,
            reqId = requestId
        )
    }

    /**
     * Parses job data from the parameter string
     */
    @Throws(UnsupportedEncodingException::class)
    private fun parseJobsData(paramStr: String): List<Destination> {
        val decodedStr = URLDecoder.decode(paramStr, "UTF-8")
        // If "&_jobs=" is absent, substringAfter returns the whole decoded string, and that whole
        // string is then split as the job list.
        val jobsValue = decodedStr.substringAfter("&_jobs=")

        return jobsValue.split("|")
            .filter { it.isNotEmpty() }
            .mapNotNull { tripStr ->
                val parts = tripStr.split("@")
                // Entries with fewer than three "@" parts are dropped. For example,
                // "12.5,77.1@J1@1700@x@Main+St" has five parts and is kept.
                if (parts.size >= 3) {
                    try {
                        val latLon = parts[0].split(",")
                        val jobId = parts[1]
                        val timeStamp = parts.getOrNull(2) ?: ""

                        // Handle case where lat/lon are provided as separate values
                        if (latLon.size == 2 && latLon[0].toDoubleOrNull() != null && latLon[1].toDoubleOrNull() != null) {
                            val lat = latLon[0].toDouble()
                            val lon = latLon[1].toDouble()
                            val pickup =
                                parts.getOrNull(4)?.replace("+", " ")?.takeIf { it.isNotEmpty() && !it.contains("&_") }

                            // addrStr is rebuilt from the parsed doubles, so "12.50,77.10" becomes
                            // "12.5,77.1".
                            Destination(
                                addrStr = "${lat},${lon}",
                                addrStrX1 = pickup,
                                jobId = jobId,
                                timeStamp = timeStamp
                            )
                        } else {
                            // Handle case where it's provided as a single address string
                            Destination(
                                addrStr = parts[0].replace("+", " "),
                                addrStrX1 = parts.getOrNull(4)?.let { extractAddress(it) },
                                jobId = jobId,
                                timeStamp = timeStamp
                            )
                        }
                    } catch (e: NumberFormatException) {
                        null
                    }
                } else null
            }
    }

    /**
     * Returns the text between "_carId=" and the next "=" in that "&"-separated field. For
     * example, "a=1&_carId=42" gives "42". It returns "" when the field is missing or has no
     * value.
     */
    private fun extractCarId(paramString: String): String {
        return paramString.split("&")
            .firstOrNull { it.startsWith("_carId=") }
            ?.split("=")
            ?.get(1) ?: ""
    }

    /**
     * Strips leading and trailing slashes, then keeps everything before the first comma. For
     * example, "/abc,def/" gives "abc", and an empty string gives "".
     */
    private fun extractRequestId(requestIn: String): String {
        return requestIn
            .trim('/')
            .split(",")[0]
    }

    /**
     * For example, "Main+St&_x=1" gives "Main St".
     */
    private fun extractAddress(mixedData: String): String {
        return mixedData.split("&")
            .first()
            .replace("+", " ")
    }
}
