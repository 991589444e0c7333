/*
 * Dagger factory that builds a FetchGoogleApiWorker in two steps. The constructor receives a
 * Context and WorkerParameters, and the IGoogleApiKeyProvider is then set through
 * FetchGoogleApiWorker_MembersInjector. The three providers are kept from construction, and each
 * get() asks every one of them again, so each call yields a new worker.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchGoogleApiWorker_Factory implements Factory<FetchGoogleApiWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParametersProvider;

  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  public FetchGoogleApiWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  @Override
  public FetchGoogleApiWorker get() {
    // The worker is constructed before injection, so the key provider field is still unset while
    // the worker's constructor runs.
    FetchGoogleApiWorker instance = newInstance(contextProvider.get(), workerParametersProvider.get());
    // The interface type IGoogleApiKeyProvider is requested here, so whatever binding the graph
    // supplies for it is what the worker receives.
    FetchGoogleApiWorker_MembersInjector.injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    return instance;
  }

  public static FetchGoogleApiWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    return new FetchGoogleApiWorker_Factory(contextProvider, workerParametersProvider, iGoogleApiKeyProvider);
  }

  /**
   * Only constructs the worker and leaves the key provider field unset, unlike get(), which also
   * injects it.
   */
  public static FetchGoogleApiWorker newInstance(Context context,
      WorkerParameters workerParameters) {
    return new FetchGoogleApiWorker(context, workerParameters);
  }
}
