/*
 * Supplies IGoogleApiKeyProvider bindings. get() resolves a GoogleApiKeyProvider, then the static
 * providerGoogleApiKey passes it through the held module's method of the same name. The returned
 * value is null-checked.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderGoogleApiKeyFactory implements Factory<IGoogleApiKeyProvider> {
  private final ApplicationModule module;

  private final Provider<GoogleApiKeyProvider> googleApiKeyProvider;

  public ApplicationModule_ProviderGoogleApiKeyFactory(ApplicationModule module,
      Provider<GoogleApiKeyProvider> googleApiKeyProvider) {
    this.module = module;
    this.googleApiKeyProvider = googleApiKeyProvider;
  }

  @Override
  public IGoogleApiKeyProvider get() {
    // The module and the provider are fixed at construction, but the provider is asked again on
    // each get() call.
    return providerGoogleApiKey(module, googleApiKeyProvider.get());
  }

  public static ApplicationModule_ProviderGoogleApiKeyFactory create(ApplicationModule module,
      Provider<GoogleApiKeyProvider> googleApiKeyProvider) {
    return new ApplicationModule_ProviderGoogleApiKeyFactory(module, googleApiKeyProvider);
  }

  public static IGoogleApiKeyProvider providerGoogleApiKey(ApplicationModule instance,
      GoogleApiKeyProvider googleApiKeyProvider) {
    // A null return from the module becomes an exception here, so consumers can rely on a non-null
    // key provider.
    return Preconditions.checkNotNullFromProvides(instance.providerGoogleApiKey(googleApiKeyProvider));
  }
}
