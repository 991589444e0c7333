package com.sellarel.android.driver.utils;

/**
 * Intent actions understood by the GPS services.
 */
public enum ServiceActions {
    STOP
}
