/*
 * Pairs the permission screen's View and Presenter roles, which add nothing beyond the shared base
 * interfaces.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.base.IBaseActivity
import com.sellarel.android.driver.base.IBasePresenter

interface PermissionContract {
    interface View : IBaseActivity

    interface Presenter : IBasePresenter
}
