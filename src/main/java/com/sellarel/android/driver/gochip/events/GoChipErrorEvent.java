/*
 * Immutable carrier of a GoChip terminal error: a flag and a message, both fixed in the
 * constructor and only read back through the two getters.
 */
package com.sellarel.android.driver.gochip.events;

/**
 * Sticky event: the GoChip terminal reported an error.
 */
public class GoChipErrorEvent {

    private final boolean error;
    private final String errorMessage;

    public GoChipErrorEvent(boolean error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
