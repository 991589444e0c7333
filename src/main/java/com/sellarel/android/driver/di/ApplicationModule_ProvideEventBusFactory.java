/*
 * Hands out IRxEventBus values by taking a RxEventBus from its provider and passing it to
 * ApplicationModule.provideEventBus. get() and the static provideEventBus follow the same path,
 * and a null from the module becomes an exception rather than being injected.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideEventBus (IRxEventBus from RxEventBus); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideEventBusFactory implements Factory<IRxEventBus> {
  private final ApplicationModule module;

  private final Provider<RxEventBus> eventBusProvider;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module,
      Provider<RxEventBus> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public IRxEventBus get() {
    // The bus is fetched from the provider on every call. Sharing one bus across consumers relies
    // on the provider, or the holder of this factory, returning the same instance.
    return provideEventBus(module, eventBusProvider.get());
  }

  public static ApplicationModule_ProvideEventBusFactory create(ApplicationModule module,
      Provider<RxEventBus> eventBusProvider) {
    return new ApplicationModule_ProvideEventBusFactory(module, eventBusProvider);
  }

  // Same logic as get(), but with the module and bus passed in explicitly; a null result throws
  // NullPointerException.
  public static IRxEventBus provideEventBus(ApplicationModule instance, RxEventBus eventBus) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventBus(eventBus));
  }
}
