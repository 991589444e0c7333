/*
 * Contract for starting or refreshing device login, logging in by company short name, and reading
 * the resolved device id and its source.
 */
package com.sellarel.android.driver.login;

public interface ILoginFlow {
    void resetFirebaseRegistration();
    void startAppOrRefresh();
    void loginWithCompName(String shortName);
    void setRefreshCompUrl(boolean isRefreshCompUrl);

    String getDeviceId();
    boolean isDeviceIdFromSimCard();
}
