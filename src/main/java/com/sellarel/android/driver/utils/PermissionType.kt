package com.sellarel.android.driver.utils

/**
 * Each constant carries a fixed Int code (77 to 79), and the codes are all distinct.
 */
enum class PermissionType ( val permissionCode: Int) {
    CAMERA(78), PHONE(79), MULTIPLE(77)
}
