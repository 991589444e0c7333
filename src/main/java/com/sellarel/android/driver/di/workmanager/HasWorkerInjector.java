package com.sellarel.android.driver.di.workmanager;

import androidx.work.Worker;

import dagger.android.AndroidInjector;

/**
 * Implemented by the application to hand out the injector for workers.
 */
public interface HasWorkerInjector {
    AndroidInjector<Worker> workerInjector();
}
