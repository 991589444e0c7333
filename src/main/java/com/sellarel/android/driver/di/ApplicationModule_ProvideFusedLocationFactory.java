/*
 * Supplies IFusedLocationProvider by passing a FusedLocationProvider from the stored Provider to
 * ApplicationModule.provideFusedLocation. The names overlap: fusedLocationProviderProvider is a
 * javax.inject.Provider whose get() yields a FusedLocationProvider, which is the argument, not the
 * result. get() and the static method share the module call and the null check, and create() is
 * equivalent to the constructor.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideFusedLocation (IFusedLocationProvider from FusedLocationProvider); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFusedLocationFactory implements Factory<IFusedLocationProvider> {
  private final ApplicationModule module;

  // Its get() is called on every factory get(), so this provider alone decides when a
  // FusedLocationProvider is constructed.
  private final Provider<FusedLocationProvider> fusedLocationProviderProvider;

  public ApplicationModule_ProvideFusedLocationFactory(ApplicationModule module,
      Provider<FusedLocationProvider> fusedLocationProviderProvider) {
    this.module = module;
    this.fusedLocationProviderProvider = fusedLocationProviderProvider;
  }

  @Override
  public IFusedLocationProvider get() {
    return provideFusedLocation(module, fusedLocationProviderProvider.get());
  }

  public static ApplicationModule_ProvideFusedLocationFactory create(ApplicationModule module,
      Provider<FusedLocationProvider> fusedLocationProviderProvider) {
    return new ApplicationModule_ProvideFusedLocationFactory(module, fusedLocationProviderProvider);
  }

  // A null return from provideFusedLocation throws NullPointerException.
  public static IFusedLocationProvider provideFusedLocation(ApplicationModule instance, FusedLocationProvider fusedLocationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideFusedLocation(fusedLocationProvider));
  }
}
