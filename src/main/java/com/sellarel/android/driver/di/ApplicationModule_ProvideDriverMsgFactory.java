/*
 * Builds an IDriverMsg on demand. get() fetches a DriverMsg from the stored provider and hands it
 * to ApplicationModule.provideDriverMsg through the static helper, which also rejects a null
 * result. create() builds the factory from the same two inputs.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.alerts.DriverMsg;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideDriverMsg (IDriverMsg from DriverMsg); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDriverMsgFactory implements Factory<IDriverMsg> {
  private final ApplicationModule module;

  // Asked once per get(); whether each call yields a fresh DriverMsg depends on this provider, not
  // on this class.
  private final Provider<DriverMsg> driverMsgProvider;

  public ApplicationModule_ProvideDriverMsgFactory(ApplicationModule module,
      Provider<DriverMsg> driverMsgProvider) {
    this.module = module;
    this.driverMsgProvider = driverMsgProvider;
  }

  @Override
  public IDriverMsg get() {
    return provideDriverMsg(module, driverMsgProvider.get());
  }

  public static ApplicationModule_ProvideDriverMsgFactory create(ApplicationModule module,
      Provider<DriverMsg> driverMsgProvider) {
    return new ApplicationModule_ProvideDriverMsgFactory(module, driverMsgProvider);
  }

  // Static, so callers holding a module and a DriverMsg can get the checked result without a
  // factory. A null return throws NullPointerException.
  public static IDriverMsg provideDriverMsg(ApplicationModule instance, DriverMsg driverMsg) {
    return Preconditions.checkNotNullFromProvides(instance.provideDriverMsg(driverMsg));
  }
}
