/*
 * Dagger factory that constructs a new DriverMsg on each get(), passing the Context from its
 * provider into the constructor; create and newInstance are the static entry points.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverMsg_Factory implements Factory<DriverMsg> {
  private final Provider<Context> contextProvider;

  public DriverMsg_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DriverMsg get() {
    return newInstance(contextProvider.get());
  }

  public static DriverMsg_Factory create(Provider<Context> contextProvider) {
    return new DriverMsg_Factory(contextProvider);
  }

  public static DriverMsg newInstance(Context context) {
    return new DriverMsg(context);
  }
}
