/*
 * Dagger Factory that yields ISharedPrefService by handing a SharedPrefService from its provider
 * to ApplicationModule.provideSharedPref.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideSharedPref (ISharedPrefService from SharedPrefService); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideSharedPrefFactory implements Factory<ISharedPrefService> {
  private final ApplicationModule module;

  // Source of the SharedPrefService argument; ApplicationModule_ProvideSharedPrefServiceFactory in
  // this package is a Factory that produces that type from a Context.
  private final Provider<SharedPrefService> sharedPrefServiceProvider;

  public ApplicationModule_ProvideSharedPrefFactory(ApplicationModule module,
      Provider<SharedPrefService> sharedPrefServiceProvider) {
    this.module = module;
    this.sharedPrefServiceProvider = sharedPrefServiceProvider;
  }

  @Override
  public ISharedPrefService get() {
    // Re-runs the module method on every call; keeping a single instance is not handled in this
    // class.
    return provideSharedPref(module, sharedPrefServiceProvider.get());
  }

  public static ApplicationModule_ProvideSharedPrefFactory create(ApplicationModule module,
      Provider<SharedPrefService> sharedPrefServiceProvider) {
    // Only stores the module and provider; no instance is built until get().
    return new ApplicationModule_ProvideSharedPrefFactory(module, sharedPrefServiceProvider);
  }

  public static ISharedPrefService provideSharedPref(ApplicationModule instance, SharedPrefService sharedPrefService) {
    // A null return from the module fails fast with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPref(sharedPrefService));
  }
}
