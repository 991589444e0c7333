/*
 * Adapts the module's telephony binding to Dagger's Factory contract: get() pulls a
 * TelephonyService from its provider and hands it, with the held ApplicationModule, to the static
 * provideTelephonyService. That method calls the module and rejects a null result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.services.TelephonyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTelephonyServiceFactory implements Factory<ITelephonyService> {
  private final ApplicationModule module;

  private final Provider<TelephonyService> telephonyServiceProvider;

  public ApplicationModule_ProvideTelephonyServiceFactory(ApplicationModule module,
      Provider<TelephonyService> telephonyServiceProvider) {
    this.module = module;
    this.telephonyServiceProvider = telephonyServiceProvider;
  }

  @Override
  public ITelephonyService get() {
    // The provider is queried on every call, so whether instances are shared depends on how that
    // provider is scoped.
    return provideTelephonyService(module, telephonyServiceProvider.get());
  }

  public static ApplicationModule_ProvideTelephonyServiceFactory create(ApplicationModule module,
      Provider<TelephonyService> telephonyServiceProvider) {
    return new ApplicationModule_ProvideTelephonyServiceFactory(module, telephonyServiceProvider);
  }

  public static ITelephonyService provideTelephonyService(ApplicationModule instance,
      TelephonyService telephonyService) {
    // If the module method returns null, checkNotNullFromProvides throws instead of passing null
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideTelephonyService(telephonyService));
  }
}
