/*
 * Lets dagger supply the injected PermissionActivity wherever PermissionContract.View is
 * requested, with one binding per activity scope.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Binds
import dagger.Module

@Module
abstract class PermissionModule {
    @Binds
    @ActivityScope
    abstract fun bindPermissionContract(permission: PermissionActivity?): PermissionContract.View
}
