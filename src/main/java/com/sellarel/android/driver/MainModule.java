package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * Main is the view of its presenter; MainPresenter is the presenter.
 */
@Module
public abstract class MainModule {
    @Binds
    @ActivityScope
    abstract MainContract.View provideViewForMain(Main main);

    @Binds
    @ActivityScope
    abstract MainContract.Presenter providePresenterForMain(MainPresenter presenter);
}
