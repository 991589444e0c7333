package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects an AppSettings; ActivityScope bindings live once per built component.
 */
@ActivityScope
@Subcomponent(modules = AppSettingModule.class)
public interface AppSettingComponent extends AndroidInjector<AppSettings> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppSettings> {}
}
