/*
 * Binds the injector factory for JLimoBroadcastReceiver into the class-keyed AndroidInjector map.
 * The module installs the matching subcomponent, so injection for that receiver resolves through
 * this entry.
 */
package com.sellarel.android.driver.di.networking;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.class
)
public abstract class BuiltInApiModules_ProvideBroadcastReceiver {
  /**
   * A private constructor blocks instantiation of a class used only for its declarations.
   */
  private BuiltInApiModules_ProvideBroadcastReceiver() {}

  /**
   * The entry is keyed by JLimoBroadcastReceiver.class. A second binding under the same key would
   * be a duplicate map entry.
   */
  @Binds
  @IntoMap
  @ClassKey(JLimoBroadcastReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      JLimoBroadcastReceiverSubcomponent.Factory builder);

  @Subcomponent
  public interface JLimoBroadcastReceiverSubcomponent extends AndroidInjector<JLimoBroadcastReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JLimoBroadcastReceiver> {}
  }
}
