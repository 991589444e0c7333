/*
 * Dagger maps both contract interfaces to these concrete classes through @Binds, and
 * @ActivityScope keeps a single instance of each for the signature activity's injector.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * GoChipSignature is the view; GoChipSignaturePresenter is the presenter.
 */
@Module
public abstract class GoChipSignatureModule {
    @Binds
    @ActivityScope
    abstract GoChipSignatureContract.View bindGoChipSignatureView(GoChipSignature goChipSignature);

    @Binds
    @ActivityScope
    abstract GoChipSignatureContract.Presenter bindGoChipSignaturePresenter(GoChipSignaturePresenter presenter);
}
