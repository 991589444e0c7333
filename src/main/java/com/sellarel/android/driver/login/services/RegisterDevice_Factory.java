/*
 * Dagger factory for RegisterDevice. get() builds the object with the Context from contextProvider
 * and then fills four injected fields from their providers: the registration JSON-RPC client, the
 * company result callbacks, the shared-pref service and the parameter loader. Every call therefore
 * returns a new, fully wired instance, but its fields are set only after the constructor returns.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterDevice_Factory implements Factory<RegisterDevice> {
  /**
   * Each provider is asked once per get() call; the factory keeps no instance of its own.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider;

  private final Provider<ISelectCompany> compResultCallBacksProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<ILoadParamHelper> iLoadParamHelperProvider;

  public RegisterDevice_Factory(Provider<Context> contextProvider,
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    this.contextProvider = contextProvider;
    this.registrationJsonRpcProvider = registrationJsonRpcProvider;
    this.compResultCallBacksProvider = compResultCallBacksProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.iLoadParamHelperProvider = iLoadParamHelperProvider;
  }

  @Override
  public RegisterDevice get() {
    // Constructor injection covers only the Context; the other dependencies arrive through member
    // injection below.
    RegisterDevice instance = newInstance(contextProvider.get());
    // The fields are set one after another in this order before the instance is returned, so the
    // constructor must not use them.
    RegisterDevice_MembersInjector.injectRegistrationJsonRpc(instance, registrationJsonRpcProvider.get());
    RegisterDevice_MembersInjector.injectCompResultCallBacks(instance, compResultCallBacksProvider.get());
    RegisterDevice_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    RegisterDevice_MembersInjector.injectILoadParamHelper(instance, iLoadParamHelperProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor; the providers are stored as given and not resolved until
   * get().
   */
  public static RegisterDevice_Factory create(Provider<Context> contextProvider,
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    return new RegisterDevice_Factory(contextProvider, registrationJsonRpcProvider, compResultCallBacksProvider, iSharedPrefServiceProvider, iLoadParamHelperProvider);
  }

  /**
   * Builds a RegisterDevice with only its Context, so callers of this method must inject the other
   * fields themselves.
   */
  public static RegisterDevice newInstance(Context context) {
    return new RegisterDevice(context);
  }
}
