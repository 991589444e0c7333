package com.sellarel.android.driver.data.model;

/**
 * How the driver's GPS is run, as set by the server ("Raw", "Debug", "DeviceProcess").
 */
public enum DriverGpsModeType {
    RAW,
    DEBUG,
    DeviceProcess
}
