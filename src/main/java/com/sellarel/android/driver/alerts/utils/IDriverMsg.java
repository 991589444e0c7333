/*
 * Implemented by DriverMsg, which shows a non-empty message as a notification.
 */
package com.sellarel.android.driver.alerts.utils;

public interface IDriverMsg {
    void updateDriverMsg(String message, String secondsStr, String jobIdStr);
}
