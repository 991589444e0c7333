/*
 * Connects LsGpsService to Android member injection. This module installs LsGpsServiceSubcomponent
 * and adds its factory to the injector map under LsGpsService's class.
 */
package com.sellarel.android.driver.di.backgroundservice;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeLsGpsService {
  /**
   * The constructor is private and empty because only the annotations and abstract binding matter.
   */
  private ServiceModule_ContributeLsGpsService() {}

  @Binds
  @IntoMap
  @ClassKey(LsGpsService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LsGpsServiceSubcomponent.Factory builder);

  @Subcomponent
  @ServiceKey
  public interface LsGpsServiceSubcomponent extends AndroidInjector<LsGpsService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LsGpsService> {}
  }
}
