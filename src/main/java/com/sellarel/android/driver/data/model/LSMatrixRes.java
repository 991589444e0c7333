package com.sellarel.android.driver.data.model;

import com.sellarel.driver.utils.MatrixRes;

import java.util.Date;

/**
 * A matrix result kept for one job, with when it was received and the URL it came from, for
 * bad-ETA reports.
 */
public class LSMatrixRes {
    private final String jobId;
    private final Date date;
    private final MatrixRes matrixRes;
    private final String url;

    public LSMatrixRes(String jobId, Date date, MatrixRes matrixRes, String url) {
        this.jobId = jobId;
        this.date = date;
        this.matrixRes = matrixRes;
        this.url = url;
    }

    public String getJobId() {
        return jobId;
    }

    public Date getDate() {
        return date;
    }

    public MatrixRes getMatrixRes() {
        return matrixRes;
    }

    public String getUrl() {
        return url;
    }
}
