/*
 * Builds a SharedPrefService for Dagger from an Android Context: get() asks the context provider
 * for a Context and passes it to ApplicationModule.provideSharedPrefService.
 */
package com.sellarel.android.driver.di;

import android.content.Context;

import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideSharedPrefService (SharedPrefService from Context); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideSharedPrefServiceFactory implements Factory<SharedPrefService> {
  private final ApplicationModule module;

  // Supplies the Context on every get(); which Context it is depends on this provider's binding.
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSharedPrefServiceFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefService get() {
    // Nothing is cached, so each call creates whatever the module method returns for that Context.
    return provideSharedPrefService(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSharedPrefServiceFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    // Equivalent to calling the constructor.
    return new ApplicationModule_ProvideSharedPrefServiceFactory(module, contextProvider);
  }

  public static SharedPrefService provideSharedPrefService(ApplicationModule instance, Context context) {
    // Null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefService(context));
  }
}
