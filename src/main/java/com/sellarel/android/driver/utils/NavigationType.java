package com.sellarel.android.driver.utils;

/**
 * Which navigation the page asked for: a new navigation, Google Maps or Waze.
 */
public enum NavigationType {
    NAVIGATE_NEW,
    GOOGLE,
    WAZE
}
