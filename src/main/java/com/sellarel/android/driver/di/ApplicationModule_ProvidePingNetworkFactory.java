/*
 * Exposes ApplicationModule.providePingNetwork as a Dagger Factory: a PingNetworkKtx pulled from
 * the provider becomes the IPingNetworkKtx that the rest of the graph asks for.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.providePingNetwork (IPingNetworkKtx from PingNetworkKtx); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvidePingNetworkFactory implements Factory<IPingNetworkKtx> {
  // Module instance whose providePingNetwork method does the actual mapping.
  private final ApplicationModule module;

  private final Provider<PingNetworkKtx> pingNetworkKtxProvider;

  public ApplicationModule_ProvidePingNetworkFactory(ApplicationModule module,
      Provider<PingNetworkKtx> pingNetworkKtxProvider) {
    this.module = module;
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
  }

  @Override
  public IPingNetworkKtx get() {
    // Each call fetches a PingNetworkKtx and re-runs the module method; nothing is cached here.
    return providePingNetwork(module, pingNetworkKtxProvider.get());
  }

  public static ApplicationModule_ProvidePingNetworkFactory create(ApplicationModule module,
      Provider<PingNetworkKtx> pingNetworkKtxProvider) {
    // Same as the constructor; it only stores the two arguments.
    return new ApplicationModule_ProvidePingNetworkFactory(module, pingNetworkKtxProvider);
  }

  public static IPingNetworkKtx providePingNetwork(ApplicationModule instance, PingNetworkKtx pingNetworkKtx) {
    // If the module returns null, Dagger's check throws NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.providePingNetwork(pingNetworkKtx));
  }
}
