/*
 * Dagger factory for DeviceRegistrationJsonRpc, which has no dependencies. create() returns one
 * shared factory held lazily in InstanceHolder, while get() builds a new instance on each call.
 */
package com.sellarel.android.driver.login.repo;

import dagger.internal.Factory;

public final class DeviceRegistrationJsonRpc_Factory implements Factory<DeviceRegistrationJsonRpc> {
  @Override
  public DeviceRegistrationJsonRpc get() {
    return newInstance();
  }

  public static DeviceRegistrationJsonRpc_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceRegistrationJsonRpc newInstance() {
    return new DeviceRegistrationJsonRpc();
  }

  private static final class InstanceHolder {
    private static final DeviceRegistrationJsonRpc_Factory INSTANCE = new DeviceRegistrationJsonRpc_Factory();
  }
}
