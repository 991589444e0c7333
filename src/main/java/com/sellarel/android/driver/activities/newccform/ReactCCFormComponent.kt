package com.sellarel.android.driver.activities.newccform

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Dagger subcomponent for ReactCCForm; it injects no members.
 */
@ActivityScope
@Subcomponent
interface ReactCCFormComponent : AndroidInjector<ReactCCForm> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<ReactCCForm>()
}
