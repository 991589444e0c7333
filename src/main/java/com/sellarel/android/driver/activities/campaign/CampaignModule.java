/*
 * Dagger resolves both contract interfaces through these @Binds; @ActivityScope gives one instance
 * of each within the activity's subcomponent.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * Campaign is the view; CampaignPresenter is the presenter.
 */
@Module
public abstract class CampaignModule {
    @Binds
    @ActivityScope
    abstract CampaignContract.View bindCampaignView(Campaign campaign);

    @Binds
    @ActivityScope
    abstract CampaignContract.Presenter bindCampaignPresenter(CampaignPresenter presenter);
}
