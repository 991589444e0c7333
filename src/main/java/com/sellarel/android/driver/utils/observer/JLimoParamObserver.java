package com.sellarel.android.driver.utils.observer;

import javax.inject.Inject;

/**
 * Keeps whether the driver has onboarding documents (set at login, read by the settings).
 */
public class JLimoParamObserver implements IJLimoParamObserver {

    private volatile boolean hasOnboarding;

    @Inject
    public JLimoParamObserver() {
    }

    @Override
    public boolean getHasOnboarding() {
        return hasOnboarding;
    }

    @Override
    public void setHasOnboarding(boolean hasOnboarding) {
        this.hasOnboarding = hasOnboarding;
    }
}
