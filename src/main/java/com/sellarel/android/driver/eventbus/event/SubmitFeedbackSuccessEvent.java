package com.sellarel.android.driver.eventbus.event;

/**
 * Rx bus event: the ETA feedback was submitted.
 */
public class SubmitFeedbackSuccessEvent {

    private final boolean feedbackSuccess;

    public SubmitFeedbackSuccessEvent(boolean feedbackSuccess) {
        this.feedbackSuccess = feedbackSuccess;
    }

    public boolean isFeedbackSuccess() {
        return feedbackSuccess;
    }
}
