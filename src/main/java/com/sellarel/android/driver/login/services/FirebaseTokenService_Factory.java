/*
 * Dagger factory for FirebaseTokenService. Each get() reads a Context from the provider and passes
 * it to the constructor, so every call returns a new service bound to whatever Context the
 * provider currently supplies.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseTokenService_Factory implements Factory<FirebaseTokenService> {
  private final Provider<Context> contextProvider;

  public FirebaseTokenService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseTokenService get() {
    return newInstance(contextProvider.get());
  }

  public static FirebaseTokenService_Factory create(Provider<Context> contextProvider) {
    return new FirebaseTokenService_Factory(contextProvider);
  }

  public static FirebaseTokenService newInstance(Context context) {
    return new FirebaseTokenService(context);
  }
}
