/*
 * Wires GPSLoggerService into the Android injector map. The subcomponent declared here is
 * registered on the module, and its factory is bound into the map under the service's class key.
 */
package com.sellarel.android.driver.di.backgroundservice;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.GPSLoggerService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeGpsLoggerService {
  /**
   * The private constructor keeps this holder of abstract bindings from being instantiated.
   */
  private ServiceModule_ContributeGpsLoggerService() {}

  @Binds
  @IntoMap
  @ClassKey(GPSLoggerService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      GPSLoggerServiceSubcomponent.Factory builder);

  @Subcomponent
  @ServiceKey
  public interface GPSLoggerServiceSubcomponent extends AndroidInjector<GPSLoggerService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GPSLoggerService> {}
  }
}
