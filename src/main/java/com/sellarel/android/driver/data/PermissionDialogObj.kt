package com.sellarel.android.driver.data

import com.sellarel.android.driver.data.model.PermissionObj

/**
 * Whether the "permission required" dialog shows, and for which row.
 */
data class PermissionDialogObj(
    val show: Boolean,
    val obj: PermissionObj?
)
