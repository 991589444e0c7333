/*
 * Device registration steps that report through their own callback interfaces instead of return
 * values: company lookup by name, device registration against the main or another URL, and server
 * params loading.
 */
package com.sellarel.android.driver.login.dependencies;

public interface IRegisterDevice {

    interface RegisterCallback {
        void onRegisterEvent(boolean loadMain, String error, String verification);
    }

    interface ParamsCallback {
        void onParamsEvent(String error);
    }

    interface CompanyCallback {
        void onCompanySelected(String shortName);
    }

    void selectCompany(String compName, CompanyCallback callback);
    void registerDeviceJson(boolean isMainUrl, String deviceId, String verification, RegisterCallback callback);
    void loadParamsJson(ParamsCallback callback);
}
