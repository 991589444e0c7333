package com.sellarel.android.driver.di.workmanager;

import dagger.Module;

/**
 * Worker bindings; no worker has its own injector subcomponent, workers are built by WorkManager.
 */
@Module
public abstract class WorkerModule {
}
