package com.sellarel.android.driver.cc;

/**
 * Sends a card charge for a job to the server; the result goes to the CcChargeListener.
 */
public interface ICcCharge {

    void submit(String jobId, String trackData, String ccNo, String ccExp, String deviceId,
                String ccCvv, String ccZipCode, boolean requireSignature);

    void submit(String jobId, String trackData, String ccNo, String ccExp, String deviceId,
                boolean requireSignature);

    void setupCcChargeListener(CcCharge.CcChargeListener listener);
}
