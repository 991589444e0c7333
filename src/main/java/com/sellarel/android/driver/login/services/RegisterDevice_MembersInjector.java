/*
 * Fills RegisterDevice's four injected fields from outside its constructor, so those fields are
 * still unset while the constructor runs and are usable only after injection. Each setter
 * overwrites its field without checks, storing even a null argument as is.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class RegisterDevice_MembersInjector {
  /**
   * Private so the holder of these static setters is never instantiated.
   */
  private RegisterDevice_MembersInjector() {}

  public static void injectRegistrationJsonRpc(RegisterDevice instance, IDeviceRegistrationJsonRpc registrationJsonRpc) {
    instance.registrationJsonRpc = registrationJsonRpc;
  }

  public static void injectCompResultCallBacks(RegisterDevice instance, ISelectCompany compResultCallBacks) {
    instance.compResultCallBacks = compResultCallBacks;
  }

  public static void injectISharedPrefService(RegisterDevice instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectILoadParamHelper(RegisterDevice instance, ILoadParamHelper iLoadParamHelper) {
    instance.iLoadParamHelper = iLoadParamHelper;
  }
}
