/*
 * Yields an IFirebaseTokenService by passing a FirebaseTokenService from the held provider to
 * ApplicationModule.provide. The module method is named only provide, so this factory and its
 * static helper carry that short name too. get() forwards to the static provide, which checks that
 * the module did not return null.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.services.FirebaseTokenService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provide (IFirebaseTokenService from FirebaseTokenService); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideFactory implements Factory<IFirebaseTokenService> {
  private final ApplicationModule module;

  // Queried once per get(); this factory keeps no reference to the service it obtains.
  private final Provider<FirebaseTokenService> firebaseTokenServiceProvider;

  public ApplicationModule_ProvideFactory(ApplicationModule module,
      Provider<FirebaseTokenService> firebaseTokenServiceProvider) {
    this.module = module;
    this.firebaseTokenServiceProvider = firebaseTokenServiceProvider;
  }

  @Override
  public IFirebaseTokenService get() {
    return provide(module, firebaseTokenServiceProvider.get());
  }

  public static ApplicationModule_ProvideFactory create(ApplicationModule module,
      Provider<FirebaseTokenService> firebaseTokenServiceProvider) {
    return new ApplicationModule_ProvideFactory(module, firebaseTokenServiceProvider);
  }

  // The module call happens inside the null check, so a null result throws NullPointerException
  // when the value is requested rather than later, at first use.
  public static IFirebaseTokenService provide(ApplicationModule instance, FirebaseTokenService firebaseTokenService) {
    return Preconditions.checkNotNullFromProvides(instance.provide(firebaseTokenService));
  }
}
