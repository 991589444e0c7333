package com.sellarel.android.driver.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import javax.inject.Inject;

/**
 * Portrait only while rotation is disabled (the "disable_orientation" setting), else follows the
 * sensor.
 */
public class ScreenOrientation implements IScreenOrientation {

    @Inject
    public ScreenOrientation() {
    }

    @Override
    public void setScreenOrientation(Activity activity, boolean isOrientationDisabled) {
        activity.setRequestedOrientation(isOrientationDisabled
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}
