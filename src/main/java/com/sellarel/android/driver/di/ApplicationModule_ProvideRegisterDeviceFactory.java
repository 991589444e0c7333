/*
 * Provides IRegisterDevice for injection by passing a RegisterDevice, taken from its provider, to
 * ApplicationModule.provideRegisterDevice and returning the result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.services.RegisterDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideRegisterDevice (IRegisterDevice from RegisterDevice); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideRegisterDeviceFactory implements Factory<IRegisterDevice> {
  private final ApplicationModule module;

  // Supplier of the concrete RegisterDevice; its own scoping decides whether get() sees the same
  // object twice.
  private final Provider<RegisterDevice> registerDeviceProvider;

  public ApplicationModule_ProvideRegisterDeviceFactory(ApplicationModule module,
      Provider<RegisterDevice> registerDeviceProvider) {
    this.module = module;
    this.registerDeviceProvider = registerDeviceProvider;
  }

  @Override
  public IRegisterDevice get() {
    // Every get() runs the module method again; this factory keeps no copy of what it returned.
    return provideRegisterDevice(module, registerDeviceProvider.get());
  }

  public static ApplicationModule_ProvideRegisterDeviceFactory create(ApplicationModule module,
      Provider<RegisterDevice> registerDeviceProvider) {
    // Factory method with the same effect as the constructor.
    return new ApplicationModule_ProvideRegisterDeviceFactory(module, registerDeviceProvider);
  }

  public static IRegisterDevice provideRegisterDevice(ApplicationModule instance, RegisterDevice registerDevice) {
    // The module method must not return null; if it does, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterDevice(registerDevice));
  }
}
