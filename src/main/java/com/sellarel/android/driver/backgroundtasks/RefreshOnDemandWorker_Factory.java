/*
 * Dagger factory that builds a RefreshOnDemandWorker in two steps. The constructor receives a
 * Context and WorkerParameters, and the concrete GoogleApiKeyProvider class is then set through
 * RefreshOnDemandWorker_MembersInjector. The three providers are kept from construction, and each
 * get() asks every one of them again, so each call yields a new worker.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshOnDemandWorker_Factory implements Factory<RefreshOnDemandWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParametersProvider;

  private final Provider<GoogleApiKeyProvider> googleApiKeyProvider;

  public RefreshOnDemandWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<GoogleApiKeyProvider> googleApiKeyProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.googleApiKeyProvider = googleApiKeyProvider;
  }

  @Override
  public RefreshOnDemandWorker get() {
    // The worker is constructed before injection, so the key provider field is still unset while
    // the worker's constructor runs.
    RefreshOnDemandWorker instance = newInstance(contextProvider.get(), workerParametersProvider.get());
    // The concrete GoogleApiKeyProvider class is requested here, not the IGoogleApiKeyProvider
    // interface that the FetchGoogleApiWorker factory uses.
    RefreshOnDemandWorker_MembersInjector.injectGoogleApiKeyProvider(instance, googleApiKeyProvider.get());
    return instance;
  }

  public static RefreshOnDemandWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<GoogleApiKeyProvider> googleApiKeyProvider) {
    return new RefreshOnDemandWorker_Factory(contextProvider, workerParametersProvider, googleApiKeyProvider);
  }

  /**
   * Only constructs the worker and leaves the key provider field unset, unlike get(), which also
   * injects it.
   */
  public static RefreshOnDemandWorker newInstance(Context context,
      WorkerParameters workerParameters) {
    return new RefreshOnDemandWorker(context, workerParameters);
  }
}
