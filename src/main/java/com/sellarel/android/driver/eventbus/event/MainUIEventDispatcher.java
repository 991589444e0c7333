/*
 * Immutable message from the login flow to the main screen: the kind of action, an optional
 * callback for what the user enters, and a text. Nothing ties the callback or the text to the
 * kind, so either may be null.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.android.driver.login.dependencies.IMainUI;

/**
 * Event: the login flow asks the main screen to show a dialog, an error or the main page.
 */
public class MainUIEventDispatcher {

    public enum MainUIType {
        SHOW_DEVICE_ID_DIALOG,
        SHOW_ACTIVATION_DIALOG,
        SHOW_COMPANY_DIALOG,
        SHOW_COMPANY_ERROR_DIALOG,
        DISPLAY_ERROR,
        LOAD_MAIN_URL
    }

    private final MainUIType mainUIType;
    /**
     * Receives the entered value as a String, as ActivationDialog calls onEvent with its text.
     */
    private final IMainUI.ValueCallback valueCallback;
    private final String message;

    public MainUIEventDispatcher(MainUIType mainUIType, IMainUI.ValueCallback valueCallback, String message) {
        this.mainUIType = mainUIType;
        this.valueCallback = valueCallback;
        this.message = message;
    }

    public MainUIType getMainUIType() {
        return mainUIType;
    }

    public IMainUI.ValueCallback getValueCallback() {
        return valueCallback;
    }

    public String getMessage() {
        return message;
    }
}
