/*
 * Resolves IJLimoParamObserver through ApplicationModule.provideJlimoParamObserver, using a
 * JLimoParamObserver obtained from the held provider. The method name spells Jlimo while the types
 * spell JLimo, so text searches must match both. get() calls the provider and then the static
 * method, which checks the module's result for null.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.observer.JLimoParamObserver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideJlimoParamObserver (IJLimoParamObserver from JLimoParamObserver); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideJlimoParamObserverFactory implements Factory<IJLimoParamObserver> {
  private final ApplicationModule module;

  // Source of the concrete observer, asked once per get().
  private final Provider<JLimoParamObserver> jLimoParamObserverProvider;

  public ApplicationModule_ProvideJlimoParamObserverFactory(ApplicationModule module,
      Provider<JLimoParamObserver> jLimoParamObserverProvider) {
    this.module = module;
    this.jLimoParamObserverProvider = jLimoParamObserverProvider;
  }

  @Override
  public IJLimoParamObserver get() {
    return provideJlimoParamObserver(module, jLimoParamObserverProvider.get());
  }

  public static ApplicationModule_ProvideJlimoParamObserverFactory create(ApplicationModule module,
      Provider<JLimoParamObserver> jLimoParamObserverProvider) {
    return new ApplicationModule_ProvideJlimoParamObserverFactory(module, jLimoParamObserverProvider);
  }

  // The static path used by get(); a null return throws NullPointerException.
  public static IJLimoParamObserver provideJlimoParamObserver(ApplicationModule instance, JLimoParamObserver jLimoParamObserver) {
    return Preconditions.checkNotNullFromProvides(instance.provideJlimoParamObserver(jLimoParamObserver));
  }
}
