/*
 * Dagger @Binds aliases with no provider code. Asking the graph for either placard contract type
 * yields its implementation, kept as one instance within the activity scope.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * NamePlacard is the view; NamePlaceCardPresenter is the presenter.
 */
@Module
public abstract class NamePlaceCardModule {
    @Binds
    @ActivityScope
    abstract NamePlaceCardContract.View provideViewForNamePlaceCard(NamePlacard namePlacard);

    @Binds
    @ActivityScope
    abstract NamePlaceCardContract.Presenter providePresenterForNamePlaceCard(NamePlaceCardPresenter presenter);
}
