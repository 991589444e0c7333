/*
 * Writes AppSettingPresenter's @Inject fields one at a time. AppSettingPresenter_Factory calls
 * these setters after construction. They can assign the package-private fields directly only
 * because this class sits in the same package as the presenter.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class AppSettingPresenter_MembersInjector {
  /**
   * Private constructor, so the class is used only through its static setters.
   */
  private AppSettingPresenter_MembersInjector() {}

  public static void injectILSApiClient(AppSettingPresenter instance, ILSApiClient iLSApiClient) {
    instance.iLSApiClient = iLSApiClient;
  }

  public static void injectIRxEventBus(AppSettingPresenter instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }

  public static void injectIDeviceRegistration(AppSettingPresenter instance, IDeviceRegistration iDeviceRegistration) {
    instance.iDeviceRegistration = iDeviceRegistration;
  }

  /**
   * Assigns without checks, so a null argument leaves the field null and the presenter's next view
   * call fails.
   */
  public static void injectView(AppSettingPresenter instance, AppSettingContract.View view) {
    instance.view = view;
  }

  public static void injectContext(AppSettingPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectISharedPrefService(AppSettingPresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectLoginFlow(AppSettingPresenter instance, ILoginFlow loginFlow) {
    instance.loginFlow = loginFlow;
  }
}
