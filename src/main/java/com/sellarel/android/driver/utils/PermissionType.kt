/*
 * Pairs each permission request kind with its request code from Common.
 */
package com.sellarel.android.driver.utils

enum class PermissionType ( val permissionCode: Int) {
    CAMERA(Common.REQUEST_CAMERA_PERMISSION_CODE), PHONE(Common.REQUEST_PHONE_PERMISSION_CODE), MULTIPLE(Common.REQUEST_ALL_PERMISSION_CODE)
}
