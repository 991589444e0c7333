/*
 * WorkManager factory that builds the two key workers itself and hands each one the matching
 * Dagger provider. It does this through their generated factories, so the workers get their
 * dependencies without default constructors. Any other class name returns null, which leaves that
 * worker to WorkManager's default creation.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds the app's workers with their injected key provider, through their Dagger factories.
 * Other workers are left to WorkManager's default factory (null).
 */
public class JlimoWorkerFactory extends WorkerFactory {
    /**
     * Kept as Providers and passed on unresolved, so each worker's factory asks for its provider
     * only when it builds the worker.
     */
    private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;
    private final Provider<GoogleApiKeyProvider> googleApiKeyProvider;

    @Inject
    public JlimoWorkerFactory(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
                              Provider<GoogleApiKeyProvider> googleApiKeyProvider) {
        this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
        this.googleApiKeyProvider = googleApiKeyProvider;
    }

    @Override
    public ListenableWorker createWorker(@NonNull Context appContext, @NonNull String workerClassName,
                                         @NonNull WorkerParameters workerParameters) {
        // WorkManager passes the fully qualified class name, so the match is against getName() and
        // not the simple name.
        if (FetchGoogleApiWorker.class.getName().equals(workerClassName)) {
            // The lambdas wrap the context and parameters already in hand as Providers for the
            // generated factory; get() builds one new worker.
            return FetchGoogleApiWorker_Factory.create(() -> appContext, () -> workerParameters, iGoogleApiKeyProvider).get();
        }
        if (RefreshOnDemandWorker.class.getName().equals(workerClassName)) {
            return RefreshOnDemandWorker_Factory.create(() -> appContext, () -> workerParameters, googleApiKeyProvider).get();
        }
        // With null, WorkManager falls back to its default factory, which creates the worker by
        // reflection.
        return null;
    }
}
