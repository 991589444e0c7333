/*
 * Dagger factory for GoogleApiKeyProvider, which is built with no constructor arguments. Each
 * get() creates a new instance and only then injects the IGoChipSwipe from its provider through
 * the members injector, so that field is still unset while the constructor runs.
 */
package com.sellarel.android.driver.googleapikey;

import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiKeyProvider_Factory implements Factory<GoogleApiKeyProvider> {
  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  public GoogleApiKeyProvider_Factory(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
  }

  @Override
  public GoogleApiKeyProvider get() {
    GoogleApiKeyProvider instance = newInstance();
    GoogleApiKeyProvider_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    return instance;
  }

  public static GoogleApiKeyProvider_Factory create(
      Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    return new GoogleApiKeyProvider_Factory(iGoChipSwipeProvider);
  }

  public static GoogleApiKeyProvider newInstance() {
    return new GoogleApiKeyProvider();
  }
}
