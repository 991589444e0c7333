/*
 * Turns ApplicationModule.provideNavigation into a Dagger Factory: get() takes a Navigation from
 * its provider and returns the INavigation the module makes from it.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.Navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideNavigation (INavigation from Navigation); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideNavigationFactory implements Factory<INavigation> {
  private final ApplicationModule module;

  // Asked again on every get(); this class stores no built instance.
  private final Provider<Navigation> navigationProvider;

  public ApplicationModule_ProvideNavigationFactory(ApplicationModule module,
      Provider<Navigation> navigationProvider) {
    this.module = module;
    this.navigationProvider = navigationProvider;
  }

  @Override
  public INavigation get() {
    // A fresh module call each time, so keeping a single instance is left to whoever wraps this
    // factory.
    return provideNavigation(module, navigationProvider.get());
  }

  public static ApplicationModule_ProvideNavigationFactory create(ApplicationModule module,
      Provider<Navigation> navigationProvider) {
    return new ApplicationModule_ProvideNavigationFactory(module, navigationProvider);
  }

  // The static form lets a caller that already holds a Navigation skip the provider and still keep
  // the null check.
  public static INavigation provideNavigation(ApplicationModule instance, Navigation navigation) {
    // A null result throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigation(navigation));
  }
}
