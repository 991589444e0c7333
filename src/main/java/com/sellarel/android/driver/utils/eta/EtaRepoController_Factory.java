/*
 * Dagger factory for EtaRepoController, which needs an IEtaCalculationRepo. Because it holds a
 * Provider, create() builds a new factory for each provider rather than sharing one instance.
 */
package com.sellarel.android.driver.utils.eta;

import com.sellarel.android.driver.data.remote.eta.IEtaCalculationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} implementation for scoped types that have one or many injectable constructors.
 */
public final class EtaRepoController_Factory implements Factory<EtaRepoController> {
  private final Provider<IEtaCalculationRepo> iEtaCalculationRepoProvider;

  public EtaRepoController_Factory(Provider<IEtaCalculationRepo> iEtaCalculationRepoProvider) {
    this.iEtaCalculationRepoProvider = iEtaCalculationRepoProvider;
  }

  @Override
  public EtaRepoController get() {
    // The provider is asked for a repo on every call, so whether controllers share a repo depends
    // on how that provider is scoped.
    return newInstance(iEtaCalculationRepoProvider.get());
  }

  public static EtaRepoController_Factory create(
      Provider<IEtaCalculationRepo> iEtaCalculationRepoProvider) {
    return new EtaRepoController_Factory(iEtaCalculationRepoProvider);
  }

  public static EtaRepoController newInstance(IEtaCalculationRepo iEtaCalculationRepo) {
    return new EtaRepoController(iEtaCalculationRepo);
  }
}
