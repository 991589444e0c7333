/*
 * Assigns LoginFlow's seven dependency fields on an already constructed instance, either all at
 * once through injectMembers or one at a time through the static inject methods. injectMembers
 * reads each provider once per call and hands the value to the matching static method, which
 * writes the package-visible field directly; this is why those fields in LoginFlow are not private
 * and why this class sits in the same package. The context is not handled here, since it only
 * arrives through the constructor. The factory uses the static methods right after construction,
 * and any other code creating a LoginFlow must do the same before use.
 */
package com.sellarel.android.driver.login;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFlow_MembersInjector implements MembersInjector<LoginFlow> {
  /**
   * Providers are stored so values are fetched only when injectMembers runs, not when the injector
   * is built.
   */
  private final Provider<IAppConfig> configProvider;

  private final Provider<IRegisterDevice> registrationProvider;

  private final Provider<IFirebaseTokenService> firebaseProvider;

  private final Provider<ISharedPrefService> sharedPrefsProvider;

  private final Provider<ITelephonyService> telephoneProvider;

  private final Provider<IMainUI> uiProvider;

  private final Provider<IRateLimiter> iRateLimiterProvider;

  public LoginFlow_MembersInjector(
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider,
      Provider<IRateLimiter> iRateLimiterProvider) {
    this.configProvider = configProvider;
    this.registrationProvider = registrationProvider;
    this.firebaseProvider = firebaseProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.telephoneProvider = telephoneProvider;
    this.uiProvider = uiProvider;
    this.iRateLimiterProvider = iRateLimiterProvider;
  }

  /**
   * Static counterpart of the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<LoginFlow> create(
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider,
      Provider<IRateLimiter> iRateLimiterProvider) {
    return new LoginFlow_MembersInjector(
        configProvider,
        registrationProvider,
        firebaseProvider,
        sharedPrefsProvider,
        telephoneProvider,
        uiProvider,
        iRateLimiterProvider);
  }

  /**
   * Calling this again on the same instance replaces every dependency with whatever the providers
   * return then; the device id, retry count and flags are left untouched.
   */
  @Override
  public void injectMembers(LoginFlow instance) {
    injectConfig(instance, configProvider.get());
    injectRegistration(instance, registrationProvider.get());
    injectFirebase(instance, firebaseProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectTelephone(instance, telephoneProvider.get());
    injectUi(instance, uiProvider.get());
    injectIRateLimiter(instance, iRateLimiterProvider.get());
  }

  /**
   * Each static method overwrites one field with no null check, so passing null makes the next use
   * of that dependency throw NullPointerException.
   */
  public static void injectConfig(LoginFlow instance, IAppConfig config) {
    instance.config = config;
  }

  public static void injectRegistration(LoginFlow instance, IRegisterDevice registration) {
    instance.registration = registration;
  }

  public static void injectFirebase(LoginFlow instance, IFirebaseTokenService firebase) {
    instance.firebase = firebase;
  }

  public static void injectSharedPrefs(LoginFlow instance, ISharedPrefService sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectTelephone(LoginFlow instance, ITelephonyService telephone) {
    instance.telephone = telephone;
  }

  public static void injectUi(LoginFlow instance, IMainUI ui) {
    instance.ui = ui;
  }

  /**
   * The rate limiter is read only in checkCompanyAndGetFirebase, so paths that never reach that
   * method, such as loginWithCompName, do not depend on it.
   */
  public static void injectIRateLimiter(LoginFlow instance, IRateLimiter iRateLimiter) {
    instance.iRateLimiter = iRateLimiter;
  }
}
