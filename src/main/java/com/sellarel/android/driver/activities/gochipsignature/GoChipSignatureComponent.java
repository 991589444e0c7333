/*
 * Declares the activity-scoped Dagger subcomponent that injects a GoChipSignature activity using
 * GoChipSignatureModule bindings, built through its AndroidInjector Builder.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = GoChipSignatureModule.class)
public interface GoChipSignatureComponent extends AndroidInjector<GoChipSignature> {

  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GoChipSignature> {}
}
