package com.sellarel.android.driver.data.model

/**
 * One row of the permission screen. isChecked and isGranted both start from value; rows with
 * show false are not drawn.
 */
class PermissionObj(name: String, value: Boolean, show_permission: Boolean = true) {
    val title: String = name
    var isChecked: Boolean = value
    var isGranted: Boolean = value
    val show: Boolean = show_permission
}
