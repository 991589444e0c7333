/*
 * Registers a subcomponent whose injector fills FusedLocationService instances. Its factory is
 * bound into the class-keyed AndroidInjector.Factory map, so the service can find its injector by
 * its own class.
 */
package com.sellarel.android.driver.di.backgroundservice;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.FusedLocationService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeLocationUpdateService {
  /**
   * The private constructor means the class is only ever read as a module, never created.
   */
  private ServiceModule_ContributeLocationUpdateService() {}

  /**
   * The map key is FusedLocationService.class, so a lookup by any other class will not reach this
   * factory.
   */
  @Binds
  @IntoMap
  @ClassKey(FusedLocationService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FusedLocationServiceSubcomponent.Factory builder);

  @Subcomponent
  @ServiceKey
  public interface FusedLocationServiceSubcomponent extends AndroidInjector<FusedLocationService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FusedLocationService> {}
  }
}
