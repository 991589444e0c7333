/*
 * Creates the IConnectionStateMonitor binding by passing the ConnectionStateMonitor from its
 * provider to ApplicationModule.provideConnectionStateMonitor. The constructor only stores its two
 * inputs and all the work happens in get(), so building the factory creates no monitor.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideConnectionStateMonitor (IConnectionStateMonitor from ConnectionStateMonitor); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideConnectionStateMonitorFactory implements Factory<IConnectionStateMonitor> {
  // Kept because provideConnectionStateMonitor is called on an ApplicationModule object, not
  // statically.
  private final ApplicationModule module;

  private final Provider<ConnectionStateMonitor> connectionStateMonitorProvider;

  public ApplicationModule_ProvideConnectionStateMonitorFactory(ApplicationModule module,
      Provider<ConnectionStateMonitor> connectionStateMonitorProvider) {
    this.module = module;
    this.connectionStateMonitorProvider = connectionStateMonitorProvider;
  }

  @Override
  public IConnectionStateMonitor get() {
    // Any exception thrown while the provider builds the monitor, or thrown by the module method,
    // passes straight out of get() to the code being injected.
    return provideConnectionStateMonitor(module, connectionStateMonitorProvider.get());
  }

  public static ApplicationModule_ProvideConnectionStateMonitorFactory create(ApplicationModule module,
      Provider<ConnectionStateMonitor> connectionStateMonitorProvider) {
    return new ApplicationModule_ProvideConnectionStateMonitorFactory(module, connectionStateMonitorProvider);
  }

  public static IConnectionStateMonitor provideConnectionStateMonitor(ApplicationModule instance, ConnectionStateMonitor connectionStateMonitor) {
    // NullPointerException here means the module method returned null for the monitor it was
    // given.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionStateMonitor(connectionStateMonitor));
  }
}
