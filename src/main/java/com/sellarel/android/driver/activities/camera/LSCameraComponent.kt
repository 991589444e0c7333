/*
 * ActivityScope Dagger subcomponent that injects LSCameraActivity; its Builder lets the parent
 * component create one for each activity.
 */
package com.sellarel.android.driver.activities.camera

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

@ActivityScope
@Subcomponent
interface LSCameraComponent: AndroidInjector<LSCameraActivity> {

    @Subcomponent.Builder
    abstract class Builder: AndroidInjector.Builder<LSCameraActivity>()

}
