/*
 * Login view of build mode, stored company code and device token storage.
 */
package com.sellarel.android.driver.login.dependencies;

public interface IAppConfig {
    boolean isUniversal();
    String getSelectedCompanyCd();
    void setDeviceToken(String deviceToken);
}
