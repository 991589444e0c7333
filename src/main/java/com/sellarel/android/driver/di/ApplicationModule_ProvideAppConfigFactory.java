/*
 * Dagger factory for the IAppConfig binding: get() obtains an AppConfig from appConfigProvider and
 * passes it to ApplicationModule.provideAppConfig. The factory keeps no instance, so the Singleton
 * scope in its metadata must be applied by a caching wrapper around it.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.services.AppConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideAppConfigFactory implements Factory<IAppConfig> {
  private final ApplicationModule module;

  private final Provider<AppConfig> appConfigProvider;

  public ApplicationModule_ProvideAppConfigFactory(ApplicationModule module,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public IAppConfig get() {
    return provideAppConfig(module, appConfigProvider.get());
  }

  public static ApplicationModule_ProvideAppConfigFactory create(ApplicationModule module,
      Provider<AppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, appConfigProvider);
  }

  public static IAppConfig provideAppConfig(ApplicationModule instance, AppConfig appConfig) {
    // A null from the module method raises NullPointerException here instead of reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfig(appConfig));
  }
}
