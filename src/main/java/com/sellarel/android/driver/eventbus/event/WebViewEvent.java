package com.sellarel.android.driver.eventbus.event;

/**
 * Event: something the main web view has to do.
 */
public class WebViewEvent {

    private final WebViewEvents eventType;

    public WebViewEvent(WebViewEvents eventType) {
        this.eventType = eventType;
    }

    public WebViewEvents getEventType() {
        return eventType;
    }
}
