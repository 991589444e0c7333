package com.sellarel.android.driver.gochip.events;

/**
 * Sticky event: the customer cancelled or submitted the GoChip signature screen.
 */
public class GoChipSignatureEvent {

    private final boolean cancelClicked;
    private final boolean submitClicked;

    public GoChipSignatureEvent(boolean cancelClicked, boolean submitClicked) {
        this.cancelClicked = cancelClicked;
        this.submitClicked = submitClicked;
    }

    public boolean isCancelClicked() {
        return cancelClicked;
    }

    public boolean isSubmitClicked() {
        return submitClicked;
    }
}
