/*
 * Provides ILocationManagerListener by passing a LocationManagerListener from the stored provider
 * to ApplicationModule.provideGpsLoggerLocationListener. The field and parameter are named
 * loggerLocationListener, after the module method rather than the class. get() forwards to the
 * static method, which runs the module call inside a null check, so both routes reject null the
 * same way.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideGpsLoggerLocationListener (ILocationManagerListener from LocationManagerListener); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGpsLoggerLocationListenerFactory implements Factory<ILocationManagerListener> {
  private final ApplicationModule module;

  // Queried once per get(). Repeated get() calls reuse a listener only if the provider returns the
  // same one.
  private final Provider<LocationManagerListener> loggerLocationListenerProvider;

  public ApplicationModule_ProvideGpsLoggerLocationListenerFactory(ApplicationModule module,
      Provider<LocationManagerListener> loggerLocationListenerProvider) {
    this.module = module;
    this.loggerLocationListenerProvider = loggerLocationListenerProvider;
  }

  @Override
  public ILocationManagerListener get() {
    return provideGpsLoggerLocationListener(module, loggerLocationListenerProvider.get());
  }

  public static ApplicationModule_ProvideGpsLoggerLocationListenerFactory create(ApplicationModule module,
      Provider<LocationManagerListener> loggerLocationListenerProvider) {
    return new ApplicationModule_ProvideGpsLoggerLocationListenerFactory(module, loggerLocationListenerProvider);
  }

  // Throws NullPointerException if the module yields null.
  public static ILocationManagerListener provideGpsLoggerLocationListener(ApplicationModule instance, LocationManagerListener loggerLocationListener) {
    return Preconditions.checkNotNullFromProvides(instance.provideGpsLoggerLocationListener(loggerLocationListener));
  }
}
