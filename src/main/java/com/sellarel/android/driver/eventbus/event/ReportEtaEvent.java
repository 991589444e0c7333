/*
 * Bundles the outcome of one ETA matrix request: a success flag, the MatrixRes, the job ids it
 * covers and the URL it came from. Fields are set once; the job list is stored and returned
 * without copying.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.driver.utils.MatrixRes;

import java.util.List;

/**
 * Event: an ETA matrix was collected for the given jobs from the given URL.
 */
public class ReportEtaEvent {

    private final boolean dataCollected;
    private final MatrixRes matrixRes;
    private final List<String> jobList;
    private final String url;

    public ReportEtaEvent(boolean dataCollected, MatrixRes matrixRes, List<String> jobList, String url) {
        this.dataCollected = dataCollected;
        this.matrixRes = matrixRes;
        this.jobList = jobList;
        this.url = url;
    }

    public boolean isDataCollected() {
        return dataCollected;
    }

    public MatrixRes getMatrixRes() {
        return matrixRes;
    }

    public List<String> getJobList() {
        return jobList;
    }

    public String getUrl() {
        return url;
    }
}
