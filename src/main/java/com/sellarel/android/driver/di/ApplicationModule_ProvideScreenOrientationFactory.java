/*
 * Makes ApplicationModule.provideScreenOrientation available as a Dagger Factory of
 * IScreenOrientation, built from the ScreenOrientation its provider supplies.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.ScreenOrientation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideScreenOrientation (IScreenOrientation from ScreenOrientation); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideScreenOrientationFactory implements Factory<IScreenOrientation> {
  // Holds the module whose method maps ScreenOrientation to IScreenOrientation.
  private final ApplicationModule module;

  // Fetched on each get(); a new ScreenOrientation per call unless this provider itself returns a
  // shared one.
  private final Provider<ScreenOrientation> orientationProvider;

  public ApplicationModule_ProvideScreenOrientationFactory(ApplicationModule module,
      Provider<ScreenOrientation> orientationProvider) {
    this.module = module;
    this.orientationProvider = orientationProvider;
  }

  @Override
  public IScreenOrientation get() {
    // Delegates to the static helper so both paths share one null check.
    return provideScreenOrientation(module, orientationProvider.get());
  }

  public static ApplicationModule_ProvideScreenOrientationFactory create(ApplicationModule module,
      Provider<ScreenOrientation> orientationProvider) {
    return new ApplicationModule_ProvideScreenOrientationFactory(module, orientationProvider);
  }

  // Usable without building a factory when the caller already has a ScreenOrientation.
  public static IScreenOrientation provideScreenOrientation(ApplicationModule instance, ScreenOrientation orientation) {
    // Throws NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideScreenOrientation(orientation));
  }
}
