/*
 * Writes the @Inject fields of AppSettings: presenter, screen orientation and the param observer.
 * Each setter assigns the package-private field directly, which requires this class to stay in the
 * same package as AppSettings.
 */
package com.sellarel.android.driver;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class AppSettings_MembersInjector {
  private AppSettings_MembersInjector() {}

  /**
   * The presenter is passed in already built. Nothing here creates or injects it.
   */
  public static void injectPresenter(AppSettings instance, AppSettingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectScreenOrientation(AppSettings instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }

  public static void injectJLimoParamObserver(AppSettings instance, IJLimoParamObserver jLimoParamObserver) {
    instance.jLimoParamObserver = jLimoParamObserver;
  }
}
