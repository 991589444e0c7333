/*
 * Dagger subcomponent that injects PermissionActivity from PermissionModule's bindings, with
 * activity-scoped objects kept once per activity instance.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent(modules = [PermissionModule::class])
@ActivityScope
interface PermissionComponent : AndroidInjector<PermissionActivity> {
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PermissionActivity>()
}
