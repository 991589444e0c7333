/*
 * Supplies an IDeviceRegistrationJsonRpc by pulling a DeviceRegistrationJsonRpc from the held
 * provider and passing it through ApplicationModule.provideDeviceRegistrationJsonRpc. get() is the
 * instance route and create() builds the factory. The static method does the module call plus the
 * null check, so both routes follow one rule. Nothing is cached here: each get() asks the provider
 * again and calls the module again.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideDeviceRegistrationJsonRpc (IDeviceRegistrationJsonRpc from DeviceRegistrationJsonRpc); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory implements Factory<IDeviceRegistrationJsonRpc> {
  // Target of the provideDeviceRegistrationJsonRpc call. It must be non-null before get() runs, or
  // that call fails with NullPointerException.
  private final ApplicationModule module;

  private final Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider;

  public ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory(ApplicationModule module,
      Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider) {
    this.module = module;
    this.deviceRegistrationJsonRpcProvider = deviceRegistrationJsonRpcProvider;
  }

  @Override
  public IDeviceRegistrationJsonRpc get() {
    // The provider is read first, so its construction cost and any error it throws surface before
    // the module method runs.
    return provideDeviceRegistrationJsonRpc(module, deviceRegistrationJsonRpcProvider.get());
  }

  public static ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory create(ApplicationModule module,
      Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider) {
    return new ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory(module, deviceRegistrationJsonRpcProvider);
  }

  // A null return from the module method makes checkNotNullFromProvides throw a
  // NullPointerException instead of passing null to consumers.
  public static IDeviceRegistrationJsonRpc provideDeviceRegistrationJsonRpc(ApplicationModule instance, DeviceRegistrationJsonRpc deviceRegistrationJsonRpc) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRegistrationJsonRpc(deviceRegistrationJsonRpc));
  }
}
