/*
 * Interface with two no-argument calls that return nothing.
 */
package com.sellarel.android.driver.alerts.utils;

public interface IDeviceRegistration {
    void registerDeviceForMessaging();
    void updateDriverRegistrationId();
}
