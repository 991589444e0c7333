package com.sellarel.android.driver.activities.shuttlejobs

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Dagger subcomponent that injects ShuttleJobs, with bindings scoped to that activity.
 */
@ActivityScope
@Subcomponent(modules = [ShuttleJobModule::class])
interface ShuttleJobComponent : AndroidInjector<ShuttleJobs> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<ShuttleJobs>()
}
