/*
 * Exposes a GpsLocRepository as IGpsLocRepository through ApplicationModule.provideGpsLocRepo.
 * get() pulls the repository from repositoryProvider, then the static provideGpsLocRepo calls the
 * module and checks the result for null. The factory itself holds only the module and the
 * provider.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideGpsLocRepo (IGpsLocRepository from GpsLocRepository); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGpsLocRepoFactory implements Factory<IGpsLocRepository> {
  private final ApplicationModule module;

  // Source of the concrete repository; it feeds the module method's repository parameter.
  private final Provider<GpsLocRepository> repositoryProvider;

  public ApplicationModule_ProvideGpsLocRepoFactory(ApplicationModule module,
      Provider<GpsLocRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IGpsLocRepository get() {
    return provideGpsLocRepo(module, repositoryProvider.get());
  }

  public static ApplicationModule_ProvideGpsLocRepoFactory create(ApplicationModule module,
      Provider<GpsLocRepository> repositoryProvider) {
    return new ApplicationModule_ProvideGpsLocRepoFactory(module, repositoryProvider);
  }

  // Throws NullPointerException if the module returns null, and also if instance is null, since
  // the method is then invoked on null.
  public static IGpsLocRepository provideGpsLocRepo(ApplicationModule instance, GpsLocRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideGpsLocRepo(repository));
  }
}
