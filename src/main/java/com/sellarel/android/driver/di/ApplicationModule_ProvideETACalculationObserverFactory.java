/*
 * Produces an IETACalculationObserver by taking an ETACalculationObserver from its provider and
 * running it through ApplicationModule.provideETACalculationObserver. get() and the static
 * provideETACalculationObserver share one path, so the non-null check on the module's result
 * applies to both. The factory keeps only its two final fields and no instance of its own, so
 * repeated get() calls repeat the provider lookup and the module call.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.eta.ETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideETACalculationObserver (IETACalculationObserver from ETACalculationObserver); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideETACalculationObserverFactory implements Factory<IETACalculationObserver> {
  // Target of the module call. A null module fails only when get() runs, not at construction.
  private final ApplicationModule module;

  private final Provider<ETACalculationObserver> etaCalculationObserverProvider;

  public ApplicationModule_ProvideETACalculationObserverFactory(ApplicationModule module,
      Provider<ETACalculationObserver> etaCalculationObserverProvider) {
    this.module = module;
    this.etaCalculationObserverProvider = etaCalculationObserverProvider;
  }

  @Override
  public IETACalculationObserver get() {
    // For example, two get() calls mean two provider lookups and two module calls. Any reuse of
    // one observer must come from the provider or from whoever holds this factory.
    return provideETACalculationObserver(module, etaCalculationObserverProvider.get());
  }

  public static ApplicationModule_ProvideETACalculationObserverFactory create(ApplicationModule module,
      Provider<ETACalculationObserver> etaCalculationObserverProvider) {
    return new ApplicationModule_ProvideETACalculationObserverFactory(module, etaCalculationObserverProvider);
  }

  // checkNotNullFromProvides passes a non-null value through and throws NullPointerException on
  // null.
  public static IETACalculationObserver provideETACalculationObserver(ApplicationModule instance, ETACalculationObserver etaCalculationObserver) {
    return Preconditions.checkNotNullFromProvides(instance.provideETACalculationObserver(etaCalculationObserver));
  }
}
