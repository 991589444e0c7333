/*
 * Counts live, started and resumed activities for the whole process through one shared instance.
 * The callbacks raise and lower the counts, and each is clamped at zero. The three is-methods
 * report whether a count is above zero. Every method that reads or writes a count holds the
 * instance's lock.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's live, started and resumed activities, so code without an activity (the push
 * service) can tell whether the app has a UI, is visible or is in the foreground.
 */
public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created when the class is initialised, so every caller shares these counts.
     */
    private static final ApplicationLifecycleManager instance = new ApplicationLifecycleManager();

    private int created;
    private int started;
    private int resumed;

    public static ApplicationLifecycleManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that a reader on a non-UI thread sees the latest count written by the
     * lifecycle callbacks.
     */
    public synchronized boolean isAppRunning() {
        return created > 0;
    }

    public synchronized boolean isAppVisible() {
        return started > 0;
    }

    public synchronized boolean isAppInForeground() {
        return resumed > 0;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // The max keeps the count from going below zero. For example, a pause arriving when the
        // count is 0 leaves it at 0 rather than -1.
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    /**
     * Not synchronized because it touches no count.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        created = Math.max(0, created - 1);
    }
}
