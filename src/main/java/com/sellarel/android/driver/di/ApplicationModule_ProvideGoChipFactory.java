/*
 * Produces IGoChipSwipe values. get() fetches a GoChipSwipe from the provider and passes it to
 * ApplicationModule.provideGoChip via the static helper, which refuses a null result. Construction
 * stores references only, so nothing is resolved before the first get().
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideGoChip (IGoChipSwipe from GoChipSwipe); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGoChipFactory implements Factory<IGoChipSwipe> {
  private final ApplicationModule module;

  private final Provider<GoChipSwipe> goChipSwipeProvider;

  public ApplicationModule_ProvideGoChipFactory(ApplicationModule module,
      Provider<GoChipSwipe> goChipSwipeProvider) {
    this.module = module;
    this.goChipSwipeProvider = goChipSwipeProvider;
  }

  @Override
  public IGoChipSwipe get() {
    // Each call repeats the provider lookup and the module call; no instance is kept here.
    return provideGoChip(module, goChipSwipeProvider.get());
  }

  public static ApplicationModule_ProvideGoChipFactory create(ApplicationModule module,
      Provider<GoChipSwipe> goChipSwipeProvider) {
    return new ApplicationModule_ProvideGoChipFactory(module, goChipSwipeProvider);
  }

  // Static counterpart of get(); a null from the module raises NullPointerException.
  public static IGoChipSwipe provideGoChip(ApplicationModule instance, GoChipSwipe goChipSwipe) {
    return Preconditions.checkNotNullFromProvides(instance.provideGoChip(goChipSwipe));
  }
}
