/*
 * Supplies IDeviceRegistration to Dagger from a DeviceRegistration. The two types sit in different
 * packages, and only the module method provideDeviceRegistration links them. get() fetches the
 * DeviceRegistration, passes it with the held module to that method and returns the checked
 * result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.alerts.DeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideDeviceRegistration (IDeviceRegistration from DeviceRegistration); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDeviceRegistrationFactory implements Factory<IDeviceRegistration> {
  private final ApplicationModule module;

  private final Provider<DeviceRegistration> deviceRegistrationProvider;

  public ApplicationModule_ProvideDeviceRegistrationFactory(ApplicationModule module,
      Provider<DeviceRegistration> deviceRegistrationProvider) {
    this.module = module;
    this.deviceRegistrationProvider = deviceRegistrationProvider;
  }

  @Override
  public IDeviceRegistration get() {
    // The DeviceRegistration is built or fetched before the module method runs, so an error in the
    // provider stops get() before provideDeviceRegistration is called.
    return provideDeviceRegistration(module, deviceRegistrationProvider.get());
  }

  public static ApplicationModule_ProvideDeviceRegistrationFactory create(ApplicationModule module,
      Provider<DeviceRegistration> deviceRegistrationProvider) {
    return new ApplicationModule_ProvideDeviceRegistrationFactory(module, deviceRegistrationProvider);
  }

  public static IDeviceRegistration provideDeviceRegistration(ApplicationModule instance, DeviceRegistration deviceRegistration) {
    // Throws NullPointerException if provideDeviceRegistration returns null, keeping a null
    // registration from reaching any injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRegistration(deviceRegistration));
  }
}
