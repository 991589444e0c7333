package com.sellarel.android.driver.di.workmanager;

import androidx.work.Worker;

import java.util.Map;

import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.Multibinds;

/**
 * Declares the (possibly empty) map of worker injector factories.
 */
@Module
public abstract class WorkerInjectionModule {
    @Multibinds
    abstract Map<Class<? extends Worker>, AndroidInjector.Factory<? extends Worker>> workerInjectorFactories();
}
