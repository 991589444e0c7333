/*
 * Supplies ISelectCompany to Dagger. get() takes a CompanyResultCallbacks from its provider and
 * passes it with the held ApplicationModule to provideCompResultCallBacks. It returns the result
 * after a null check. The static helpers let code that already holds both objects call the module
 * method the same way without building a factory.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideCompResultCallBacks (ISelectCompany from CompanyResultCallbacks); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCompResultCallBacksFactory implements Factory<ISelectCompany> {
  private final ApplicationModule module;

  private final Provider<CompanyResultCallbacks> companyResultCallbacksProvider;

  public ApplicationModule_ProvideCompResultCallBacksFactory(ApplicationModule module,
      Provider<CompanyResultCallbacks> companyResultCallbacksProvider) {
    this.module = module;
    this.companyResultCallbacksProvider = companyResultCallbacksProvider;
  }

  @Override
  public ISelectCompany get() {
    // The provider is asked each time and nothing is cached here. With an unscoped provider, two
    // get() calls pass two different CompanyResultCallbacks objects.
    return provideCompResultCallBacks(module, companyResultCallbacksProvider.get());
  }

  public static ApplicationModule_ProvideCompResultCallBacksFactory create(ApplicationModule module,
      Provider<CompanyResultCallbacks> companyResultCallbacksProvider) {
    return new ApplicationModule_ProvideCompResultCallBacksFactory(module, companyResultCallbacksProvider);
  }

  public static ISelectCompany provideCompResultCallBacks(ApplicationModule instance, CompanyResultCallbacks companyResultCallbacks) {
    // The null check throws NullPointerException, because the binding is not marked @Nullable and
    // a null callbacks object is never handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideCompResultCallBacks(companyResultCallbacks));
  }
}
