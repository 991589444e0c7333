/*
 * Presents the pop-up window: it sizes and dims the activity window, turns cancel-button clicks
 * into a view call, and posts cancel and feedback-success events on the event bus. Reporting a bad
 * ETA scans the matrix responses for items of the given job, fetches directions from the last
 * response URL, then sends an error log with the collected responses and directions; success
 * closes the pop-up, and a failed call in either step asks the view to resend. Every Rx
 * subscription shares one CompositeDisposable that unSubscribe clears.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.PopUpCanceledEvent;
import com.sellarel.android.driver.eventbus.event.SubmitFeedbackSuccessEvent;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResItem;
import com.sellarel.driver.utils.MatrixResReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JLimoPopUpPresenter implements JLimoPopUpContract.Presenter {
    @Inject JLimoPopUpContract.View view;

    @Inject
    IRxEventBus iRxEventBus;

    @Inject
    ILSApiClient ILSApiClient;

    @Inject
    ISharedPrefService iSharedPrefService;

    /**
     * Holds every subscription made here, including the nested logging request, so clearing it
     * cancels pending click handling and network calls together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set to the last directions result received in reportBadEta and exposed through
     * getTestMatrixRes; null until one arrives.
     */
    private MatrixRes testMatrixRes;

    @Inject public JLimoPopUpPresenter() {}

    @Override
    public void subscribe() {}

    @Override
    public void unSubscribe() {
        // clear() disposes the current subscriptions but leaves the container usable, so new ones
        // can be added after unSubscribe.
        compositeDisposable.clear();
    }

    @Override
    public void attachCancelBtListener(AppCompatTextView appCompatTextView) {
        // Each click emits a Unit that is ignored and closes the pop-up through the view; the
        // subscription lasts until unSubscribe clears it.
        compositeDisposable.add(
                RxView.clicks(appCompatTextView)
                        .subscribe(
                                unit -> view.closePopUpMenu()
                        )
        );
    }

    @Override
    public void setupPopUpWindow(Activity activity) {
        // A null activity is ignored and the window is left unchanged.
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The window is 92% of the screen width and half its height, truncated to whole
            // pixels: on a 1080 by 1920 display that is 993 by 960.
            activity.getWindow().setLayout((int)(width * .92),(int)(height * .5));

            // These attribute changes take effect only when passed back to setAttributes; with
            // BOTTOM gravity, y is an offset from the bottom edge, and FLAG_DIM_BEHIND applies a
            // dim amount of 0.3 on a 0-to-1 scale.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = -20;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;

            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void notifyCancelEvent(String jobId) {
        // Posts a cancel event carrying true and the job id for bus subscribers.
        iRxEventBus.post(
                new PopUpCanceledEvent(true, jobId)
        );
    }

    @Override
    public void reportBadEta(String answer, String deviceId, String geoKey, String companyName, String jobId, List<LSMatrixRes> list, String location) {
        //Get matrix response over web
        Integer distance = 0;
        String matrixUrl = "";
        String dest = "";
        String matrixJobId = "";
        List<MatrixRes> matrixResList = new ArrayList<>();

        // A null or empty list sends no request and goes straight to resendEtaDetails.
        if (list != null && !list.isEmpty()) {
            for (LSMatrixRes res : list) {
                if (res != null) {
                    // The URL is overwritten by each non-null response, so directions come from
                    // the last one: for responses with URLs a then b, b is fetched.
                    matrixUrl = res.getUrl();
                    MatrixRes matrixRes = res.getMatrixRes();
                    if (matrixRes != null) {
                        MatrixResItem[] resultList = matrixRes.getMatrix();
                        for (MatrixResItem item : resultList) {
                            if (item != null) {
                                if (item.getLocation2() != null && item.getLocation2() != null && item.getJobId() != null) {
                                    // The job id comes from the last item that has location2 and
                                    // a job id; distance and destination from the last of this job.
                                    matrixJobId = item.getJobId();
                                    // With items (job 7, 100 m), (job 8, 200 m), (job 7, 300 m)
                                    // and jobId 7, distance ends as 300; a null jobId never
                                    // matches, so distance stays 0.
                                    if (matrixJobId.equals(jobId)) {
                                        distance = item.getDist_meters();
                                        dest = item.getLocation2();
                                        // Each response that has an item of this job is reported once.
                                        if (!matrixResList.contains(matrixRes)) {
                                            matrixResList.add(matrixRes);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Copied into a final local so the lambdas below can capture it.
            final Integer finalDistance = distance;

            // The logging request starts only after directions arrive, so it is nested in this
            // subscription; network work runs on the io scheduler and results come back on the
            // main thread, where the view is touched.
            compositeDisposable.add(
                    ILSApiClient.getDirections(matrixUrl, "yes")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(matrixRes -> {
                                        testMatrixRes = matrixRes;
                                        // The report pairs the deduplicated responses for this job
                                        // with the fresh directions result.
                                        MatrixResReport matrixResReport = new MatrixResReport();
                                        matrixResReport.setResults(matrixResList);
                                        matrixResReport.setDetailedResult(matrixRes);

                                        // Also added to the shared container, so unSubscribe
                                        // cancels a log request still in flight.
                                        compositeDisposable.add(
                                                ILSApiClient.logMatrixError(geoKey, deviceId, jobId, finalDistance, answer, matrixResReport)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(response -> {
                                                                    // An unsuccessful response neither closes the pop-up
                                                                    // nor asks for a resend; only an error from the call
                                                                    // reaches the handler below.
                                                                    if (response.isSuccessful()) {
                                                                        view.closePopUpOnSuccess();
                                                                    }
                                                                },
                                                                err -> {
                                                                    // A failure without a message is not logged, but it
                                                                    // is still reported to the view.
                                                                    if (err.getLocalizedMessage() != null) {
                                                                        Log.i("Error: ", err.getLocalizedMessage());
                                                                    }
                                                                    view.resendEtaDetails();
                                                                })
                                        );
                                    },
                                    err -> {
                                        // String.valueOf turns a null message into the text null,
                                        // so this log always prints; a failed directions fetch
                                        // means no log request is sent.
                                        Log.i("Error: ", String.valueOf(err.getLocalizedMessage()));
                                        view.resendEtaDetails();
                                    })
            );
        } else {
            view.resendEtaDetails();
        }
    }

    @Override
    public void notifyOnFeedbackSubmitSuccess() {
        // Posts a feedback-success event carrying true for bus subscribers.
        iRxEventBus.post(
                new SubmitFeedbackSuccessEvent(true)
        );
    }

    public MatrixRes getTestMatrixRes() {
        return testMatrixRes;
    }

    @Override
    public String getDeviceId() {
        // Reads the device id from the shared-preference service on every call.
        return iSharedPrefService.getDeviceId();
    }
}
