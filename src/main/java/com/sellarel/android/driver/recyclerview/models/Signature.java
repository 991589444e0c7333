package com.sellarel.android.driver.recyclerview.models;

/**
 * A signature image stored on the device and not yet uploaded.
 */
public class Signature {

    private final String jobId;
    private final String fileUrl;
    private final String date;

    public Signature(String jobId, String fileUrl, String date) {
        this.jobId = jobId;
        this.fileUrl = fileUrl;
        this.date = date;
    }

    public String getJobId() {
        return jobId;
    }

    public String getDate() {
        return date;
    }
}
