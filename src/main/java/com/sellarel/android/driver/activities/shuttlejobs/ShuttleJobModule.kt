/*
 * Dagger maps ShuttleJobs and ShuttleJobPresenter to their contract interfaces, each held as a
 * single instance under @ActivityScope.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Binds
import dagger.Module

@Module
abstract class ShuttleJobModule {
    @Binds
    @ActivityScope
    abstract fun bindShuttleJobView(shuttleJobs: ShuttleJobs): ShuttleJobContract.View

    @Binds
    @ActivityScope
    abstract fun bindShuttleJobPresenter(presenter: ShuttleJobPresenter): ShuttleJobContract.Presenter
}
