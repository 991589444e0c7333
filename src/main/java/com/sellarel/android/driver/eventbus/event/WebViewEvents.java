package com.sellarel.android.driver.eventbus.event;

/**
 * Kinds of WebViewEvent.
 */
public enum WebViewEvents {
    SET_GWT_CAN_PRINT
}
