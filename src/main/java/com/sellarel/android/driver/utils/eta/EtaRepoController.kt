/*
 * Requests an ETA matrix through IEtaCalculationRepo on an IO coroutine and reports the outcome by
 * posting UpdateGoogleDirEvent objects to the default EventBus. On success with reporting enabled,
 * each matrix entry becomes one event carrying time, distance, label and coordinates. On an error,
 * or on success with a null matrix, every requested job gets an event with time -1 instead. The
 * call returns at once, so callers see results only through these events.
 */
package com.sellarel.android.driver.utils.eta

import com.sellarel.android.driver.alerts.DirObj
import com.sellarel.android.driver.base.BaseCoroutineScope
import com.sellarel.android.driver.data.model.ETACalculationObj
import com.sellarel.android.driver.data.model.ResultHandler
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj
import com.sellarel.android.driver.data.model.etamatrix.response.EtaCalculationResponse
import com.sellarel.android.driver.data.remote.eta.IEtaCalculationRepo
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class EtaRepoController @Inject constructor(
    private val iEtaCalculationRepo: IEtaCalculationRepo
) : BaseCoroutineScope(), IEtaRepoController {

    /**
     * debug has an empty body, so an exception passed to this handler produces no event and no
     * output.
     */
    override val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        debug(Exception(exception.message ?: ""))
    }

    override fun getETAMatrix(
        isBackupUrl: Boolean,
        forBid: Boolean,
        calculationObject: ETACalculationObj,
        requestBody: EtaCalculationLogReqObj,
        shouldReportEvent: Boolean
    ) {
        launch(Dispatchers.IO) {
            val result = iEtaCalculationRepo.getETAMatrix(
                isBackupUrl,
                forBid,
                calculationObject,
                requestBody
            )
            // Any status other than SUCCESS or ERROR is ignored.
            when (result.status) {
                ResultHandler.Status.SUCCESS -> {
                    // With reporting off, a successful call posts nothing, while an error still
                    // posts the -1 events.
                    if (shouldReportEvent) {
                        // The cast throws if data is null or is not an EtaCalculationResponse.
                        val response = result.data as EtaCalculationResponse
                        val matrix = response.matrix
                        if (matrix != null) {
                            // An empty but non-null matrix posts no events at all, not even the -1
                            // fallback.
                            matrix.forEach {
                                val obj = DirObj()
                                obj.jobId = it.jobId
                                // Every event from one call carries the same token, the request id
                                // of the body that was sent.
                                obj.token = requestBody.reqId
                                obj.useForBid = forBid
                                obj.time = it.time
                                obj.distance = it.dist
                                obj.displayString = it.location1
                                // The format is "lat1,lon1|lat2,lon2", for example
                                // "12.5,77.1|12.6,77.2".
                                obj.latLng = "${it.lat1},${it.lon1}|${it.lat2},${it.lon2}"
                                EventBus.getDefault().post(UpdateGoogleDirEvent(obj))
                            }

                        } else {
                            postDirEvent(requestBody)
                        }
                    }
                }

                ResultHandler.Status.ERROR -> {
                    postDirEvent(requestBody)
                }

                else -> {}
            }
        }
    }

    /**
     * Posts one event per requested job with time -1 as the failure marker. It posts nothing when
     * destinations is empty.
     */
    private fun postDirEvent(requestBody: EtaCalculationLogReqObj) {
        requestBody.destinations.forEach {
            val obj = DirObj()
            obj.jobId = it.jobId
            obj.time = -1
            EventBus.getDefault().post(UpdateGoogleDirEvent(obj))
        }
    }

    private fun debug(e: Exception? = null, debugString: Any? = null) {}
}
