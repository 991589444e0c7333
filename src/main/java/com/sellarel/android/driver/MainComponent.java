package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects a Main; ActivityScope bindings live once per built component.
 */
@ActivityScope
@Subcomponent(modules = MainModule.class)
public interface MainComponent extends AndroidInjector<Main> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<Main> {}
}
