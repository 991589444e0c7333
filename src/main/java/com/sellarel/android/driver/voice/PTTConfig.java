package com.sellarel.android.driver.voice;

import android.content.Context;

/**
 * Push-to-talk settings shared by the voice classes: the application context and the audio format.
 */
public class PTTConfig {

    static final int SAMPLE_RATE = 8000;

    private static Context context;

    public static void setContext(Context context) {
        PTTConfig.context = context;
    }

    static Context getContext() {
        return context;
    }
}
