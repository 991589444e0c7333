/*
 * Dagger resolves the pop-up's contract interfaces to JLimoPopUpWindow and JLimoPopUpPresenter
 * through @Binds, one instance each under @ActivityScope.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

/**
 * JLimoPopUpWindow is the view; JLimoPopUpPresenter is the presenter.
 */
@Module
public abstract class JLimoPopUpModule {
    @Binds
    @ActivityScope
    abstract JLimoPopUpContract.View bindViewWithJLimoPopUpWindow(JLimoPopUpWindow window);

    @Binds
    @ActivityScope
    abstract JLimoPopUpContract.Presenter bindPresenterWithJLimoPopUpPresenter(JLimoPopUpPresenter presenter);
}
