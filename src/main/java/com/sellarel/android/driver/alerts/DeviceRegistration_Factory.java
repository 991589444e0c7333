/*
 * Dagger factory that builds a new DeviceRegistration on each get() by passing a Context from the
 * provider to its constructor. The static create and newInstance methods serve generated component
 * code.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRegistration_Factory implements Factory<DeviceRegistration> {
  private final Provider<Context> contextProvider;

  public DeviceRegistration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceRegistration get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceRegistration_Factory create(Provider<Context> contextProvider) {
    return new DeviceRegistration_Factory(contextProvider);
  }

  public static DeviceRegistration newInstance(Context context) {
    return new DeviceRegistration(context);
  }
}
