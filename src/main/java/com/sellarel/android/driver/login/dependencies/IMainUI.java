package com.sellarel.android.driver.login.dependencies;

/**
 * What the login flow shows on the main screen.
 */
public interface IMainUI {

    interface ValueCallback {
        void onEvent(String value);
    }

    void showError(String message);
    void showDeviceIdDialog(ValueCallback callback);
    void showCompanyDialog(ValueCallback callback);
    void showActivationDialog(ValueCallback callback);
    void webViewLoadMainUrl();
}
