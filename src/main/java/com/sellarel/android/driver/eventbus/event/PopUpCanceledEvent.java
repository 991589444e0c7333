package com.sellarel.android.driver.eventbus.event;

/**
 * Rx bus event: the ETA pop-up for a job was canceled.
 */
public class PopUpCanceledEvent {

    private final boolean popUpCanceled;
    private final String jobId;

    public PopUpCanceledEvent(boolean popUpCanceled, String jobId) {
        this.popUpCanceled = popUpCanceled;
        this.jobId = jobId;
    }

    public boolean isPopUpCanceled() {
        return popUpCanceled;
    }

    public String getJobId() {
        return jobId;
    }
}
