/*
 * Creates fully wired LoginFlow objects: get builds one through the context-only constructor, then
 * fills each of its seven dependency fields from the matching provider. Every call to get produces
 * a new LoginFlow and asks every provider again, so whether dependencies are shared depends on the
 * providers themselves. create only stores the providers, and newInstance builds a bare flow with
 * no dependency fields set.
 */
package com.sellarel.android.driver.login;

import android.content.Context;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFlow_Factory implements Factory<LoginFlow> {
  /**
   * Providers are held rather than values, so each get reads dependencies afresh; the context
   * provider feeds the constructor while the other seven feed field assignment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IAppConfig> configProvider;

  private final Provider<IRegisterDevice> registrationProvider;

  private final Provider<IFirebaseTokenService> firebaseProvider;

  private final Provider<ISharedPrefService> sharedPrefsProvider;

  private final Provider<ITelephonyService> telephoneProvider;

  private final Provider<IMainUI> uiProvider;

  private final Provider<IRateLimiter> iRateLimiterProvider;

  public LoginFlow_Factory(
      Provider<Context> contextProvider,
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider,
      Provider<IRateLimiter> iRateLimiterProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.registrationProvider = registrationProvider;
    this.firebaseProvider = firebaseProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.telephoneProvider = telephoneProvider;
    this.uiProvider = uiProvider;
    this.iRateLimiterProvider = iRateLimiterProvider;
  }

  @Override
  public LoginFlow get() {
    // Construction comes first because fields can only be set on an existing instance; the
    // assignment order below does not matter, since each call only stores a field and runs no flow
    // logic.
    LoginFlow instance = newInstance(contextProvider.get());
    LoginFlow_MembersInjector.injectConfig(instance, configProvider.get());
    LoginFlow_MembersInjector.injectRegistration(instance, registrationProvider.get());
    LoginFlow_MembersInjector.injectFirebase(instance, firebaseProvider.get());
    LoginFlow_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    LoginFlow_MembersInjector.injectTelephone(instance, telephoneProvider.get());
    LoginFlow_MembersInjector.injectUi(instance, uiProvider.get());
    LoginFlow_MembersInjector.injectIRateLimiter(instance, iRateLimiterProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the eight providers in the same
   * order.
   */
  public static LoginFlow_Factory create(
      Provider<Context> contextProvider,
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider,
      Provider<IRateLimiter> iRateLimiterProvider) {
    return new LoginFlow_Factory(
        contextProvider,
        configProvider,
        registrationProvider,
        firebaseProvider,
        sharedPrefsProvider,
        telephoneProvider,
        uiProvider,
        iRateLimiterProvider);
  }

  /**
   * Returns a flow with only the context set; the seven dependency fields must be assigned before
   * any flow method runs, or its first dependency call throws NullPointerException.
   */
  public static LoginFlow newInstance(Context context) {
    return new LoginFlow(context);
  }
}
