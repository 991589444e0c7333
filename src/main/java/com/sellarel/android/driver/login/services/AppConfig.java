package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import javax.inject.Inject;

/**
 * The login flow's view of the build and the stored company. The device token is kept under
 * "device_token", the key ISharedPrefService.getDeviceToken and C2DMessaging read.
 */
public class AppConfig implements IAppConfig {

    private static final String DEVICE_TOKEN = "device_token";

    @Inject
    ISharedPrefService sharedPrefsDevice;

    @Inject
    public AppConfig() {
    }

    @Override
    public boolean isUniversal() {
        return Config.isUniversal();
    }

    @Override
    public String getSelectedCompanyCd() {
        return sharedPrefsDevice.getSelectedCompanyCd();
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        sharedPrefsDevice.setDeviceToken(DEVICE_TOKEN, deviceToken);
    }
}
