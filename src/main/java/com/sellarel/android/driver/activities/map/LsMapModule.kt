/*
 * Binds LsMap as LsMapContract.View, one per activity scope, for the presenter's injected view.
 */
package com.sellarel.android.driver.activities.map

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Binds
import dagger.Module

@Module
abstract class LsMapModule {
    @Binds
    @ActivityScope
    abstract fun bindLsMapView(lsMap: LsMap): LsMapContract.View
}
