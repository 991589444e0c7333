/*
 * Callers pass the activity to start from, the app choice and the destination.
 */
package com.sellarel.android.driver.utils;

import android.app.Activity;

/**
 * Opens a navigation app.
 */
public interface INavigation {

    void onNavigate(Activity activity, NavigationType navType, String destination);
}
