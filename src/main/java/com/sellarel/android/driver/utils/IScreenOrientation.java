package com.sellarel.android.driver.utils;

import android.app.Activity;

/**
 * Locks a screen to portrait or lets it rotate.
 */
public interface IScreenOrientation {

    void setScreenOrientation(Activity activity, boolean isOrientationDisabled);
}
