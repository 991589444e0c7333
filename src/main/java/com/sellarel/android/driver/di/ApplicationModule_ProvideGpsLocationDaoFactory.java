/*
 * Obtains a GpsLocationDao by handing a JLimoGpsDbService from the provider to
 * ApplicationModule.provideGpsLocationDao. The argument type JLimoGpsDbService and the result type
 * GpsLocationDao are separate types, and the module method produces the DAO from the service.
 * get() delegates to the static method, which adds a null check on the DAO.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideGpsLocationDao (GpsLocationDao from JLimoGpsDbService); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideGpsLocationDaoFactory implements Factory<GpsLocationDao> {
  private final ApplicationModule module;

  // Fetched on each get(), so every DAO request also requests the db service from this provider.
  private final Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider;

  public ApplicationModule_ProvideGpsLocationDaoFactory(ApplicationModule module,
      Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider) {
    this.module = module;
    this.jLimoGpsDbServiceProvider = jLimoGpsDbServiceProvider;
  }

  @Override
  public GpsLocationDao get() {
    return provideGpsLocationDao(module, jLimoGpsDbServiceProvider.get());
  }

  public static ApplicationModule_ProvideGpsLocationDaoFactory create(ApplicationModule module,
      Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider) {
    return new ApplicationModule_ProvideGpsLocationDaoFactory(module, jLimoGpsDbServiceProvider);
  }

  // A null DAO from the module becomes a NullPointerException here.
  public static GpsLocationDao provideGpsLocationDao(ApplicationModule instance, JLimoGpsDbService jLimoGpsDbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideGpsLocationDao(jLimoGpsDbService));
  }
}
