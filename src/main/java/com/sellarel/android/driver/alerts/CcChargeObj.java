package com.sellarel.android.driver.alerts;

import org.json.JSONObject;

/**
 * The result of a card charge: the card as it was sent, and the server's answer (ok, declined,
 * signature wanted, receipt text, error; error is "" when there is none).
 */
public final class CcChargeObj {

    private final String jobId;
    private final String ccTrackData;
    private final String ccNo;
    private final String ccExp;
    private String error = "";
    private String receipt = "";
    private boolean ccOk;
    private boolean ccDeclined;
    private Boolean requireSignature;

    public CcChargeObj(String jobId, String ccTrackData, String ccNo, String ccExp) {
        this.jobId = jobId;
        this.ccTrackData = ccTrackData;
        this.ccNo = ccNo;
        this.ccExp = ccExp;
    }

    /**
     * Takes the server's answer; a missing requireSignature stays null.
     */
    public void fromJSON(JSONObject j) {
        error = j.optString("error", "");
        receipt = j.optString("receipt", "");
        ccOk = j.optBoolean("ccOk");
        ccDeclined = j.optBoolean("ccDeclined");
        requireSignature = j.has("requireSignature") ? j.optBoolean("requireSignature") : null;
    }

    public void setError(String error) {
        this.error = error == null ? "" : error;
    }

    public String getError() {
        return error;
    }

    public String getJobId() {
        return jobId;
    }

    public String getReceipt() {
        return receipt;
    }

    public boolean isCcOk() {
        return ccOk;
    }

    public boolean isCcDeclined() {
        return ccDeclined;
    }

    public Boolean getRequireSignature() {
        return requireSignature;
    }

    public String getCcNo() {
        return ccNo;
    }

    public String getCcExp() {
        return ccExp;
    }

    public String getCcTrackData() {
        return ccTrackData;
    }
}
