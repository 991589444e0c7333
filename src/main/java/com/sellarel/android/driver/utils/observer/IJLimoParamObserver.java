package com.sellarel.android.driver.utils.observer;

/**
 * Holds login parameters shared between screens.
 */
public interface IJLimoParamObserver {

    boolean getHasOnboarding();

    void setHasOnboarding(boolean hasOnboarding);
}
