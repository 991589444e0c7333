/*
 * Turns an EtaCalculationRepo supplied by a provider into an IEtaCalculationRepo via
 * ApplicationModule.provideEtaCalculationRepo. Control runs from get() to the provider, then to
 * the static provideEtaCalculationRepo, the module method and the null check. The constructor and
 * create() only store references, so no dependency is resolved until the first get().
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.remote.eta.EtaCalculationRepo;
import com.sellarel.android.driver.data.remote.eta.IEtaCalculationRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideEtaCalculationRepo (IEtaCalculationRepo from EtaCalculationRepo); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideEtaCalculationRepoFactory implements Factory<IEtaCalculationRepo> {
  private final ApplicationModule module;

  // Supplies the concrete repo each time get() runs; this class does not store what it returns.
  private final Provider<EtaCalculationRepo> etaCalculationRepoProvider;

  public ApplicationModule_ProvideEtaCalculationRepoFactory(ApplicationModule module,
      Provider<EtaCalculationRepo> etaCalculationRepoProvider) {
    this.module = module;
    this.etaCalculationRepoProvider = etaCalculationRepoProvider;
  }

  @Override
  public IEtaCalculationRepo get() {
    return provideEtaCalculationRepo(module, etaCalculationRepoProvider.get());
  }

  public static ApplicationModule_ProvideEtaCalculationRepoFactory create(ApplicationModule module,
      Provider<EtaCalculationRepo> etaCalculationRepoProvider) {
    return new ApplicationModule_ProvideEtaCalculationRepoFactory(module, etaCalculationRepoProvider);
  }

  // Usable without a factory instance. The module must be non-null and must not return null, or a
  // NullPointerException is thrown.
  public static IEtaCalculationRepo provideEtaCalculationRepo(ApplicationModule instance, EtaCalculationRepo etaCalculationRepo) {
    return Preconditions.checkNotNullFromProvides(instance.provideEtaCalculationRepo(etaCalculationRepo));
  }
}
