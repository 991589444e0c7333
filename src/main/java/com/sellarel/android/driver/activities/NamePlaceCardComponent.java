/*
 * Declares the activity-scoped Dagger subcomponent that injects a NamePlacard activity, using
 * NamePlaceCardModule bindings and built through its AndroidInjector Builder.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = NamePlaceCardModule.class)
public interface NamePlaceCardComponent extends AndroidInjector<NamePlacard> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NamePlacard> {}
}
