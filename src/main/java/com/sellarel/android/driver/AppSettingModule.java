/*
 * Dagger module that binds AppSettingContract.View to AppSettings, so the presenter's injected
 * view is the activity itself.
 */
package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * AppSettings is the view of AppSettingPresenter.
 */
@Module
public abstract class AppSettingModule {
    @Binds
    @ActivityScope
    abstract AppSettingContract.View bindViewForAppSetting(AppSettings appSettings);
}
