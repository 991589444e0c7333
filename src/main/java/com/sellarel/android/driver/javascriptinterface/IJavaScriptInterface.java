package com.sellarel.android.driver.javascriptinterface;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.webkit.WebView;

/**
 * The "mainJs" bridge as the presenter sees it: wiring it to a WebView and its listener, and the
 * few page actions the presenter triggers itself.
 */
public interface IJavaScriptInterface {
    void init(WebView webView);
    void setErrorText(String msg);
    void setupSharedPref(SharedPreferences sharedPreferences);
    void setSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener);
    void setJavaScriptInterfaceListener(JlimoJavaScriptInterfaceListener jLimoJavaScriptInterfaceListener);
    void setProgressDialog(ProgressDialog progressDialog);
    void onJsSetOnSwipeScreen(String jobId, String onSwipeScreen);
    void onJsHideSpinner();
    void showJsSpinner();
}
