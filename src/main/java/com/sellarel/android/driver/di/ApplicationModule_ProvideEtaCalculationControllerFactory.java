/*
 * Resolves IEtaRepoController through ApplicationModule.provideEtaCalculationController, feeding
 * it an EtaRepoController taken from the held provider. The result is typed as the interface, so
 * code injecting IEtaRepoController need not name the concrete class. get() delegates to the
 * static method, which adds a null check on the module's return value; create() only wraps the
 * constructor.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.eta.EtaRepoController;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideEtaCalculationController (IEtaRepoController from EtaRepoController); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideEtaCalculationControllerFactory implements Factory<IEtaRepoController> {
  private final ApplicationModule module;

  // Read lazily: nothing is requested from it until get() is called, so building this factory does
  // not build an EtaRepoController.
  private final Provider<EtaRepoController> etaRepoControllerProvider;

  public ApplicationModule_ProvideEtaCalculationControllerFactory(ApplicationModule module,
      Provider<EtaRepoController> etaRepoControllerProvider) {
    this.module = module;
    this.etaRepoControllerProvider = etaRepoControllerProvider;
  }

  @Override
  public IEtaRepoController get() {
    return provideEtaCalculationController(module, etaRepoControllerProvider.get());
  }

  public static ApplicationModule_ProvideEtaCalculationControllerFactory create(ApplicationModule module,
      Provider<EtaRepoController> etaRepoControllerProvider) {
    return new ApplicationModule_ProvideEtaCalculationControllerFactory(module, etaRepoControllerProvider);
  }

  // Throws NullPointerException when the module method returns null, so values handed out through
  // this path are never null.
  public static IEtaRepoController provideEtaCalculationController(ApplicationModule instance, EtaRepoController etaRepoController) {
    return Preconditions.checkNotNullFromProvides(instance.provideEtaCalculationController(etaRepoController));
  }
}
