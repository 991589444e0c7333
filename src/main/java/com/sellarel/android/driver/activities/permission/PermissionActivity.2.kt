package com.sellarel.android.driver.activities.permission

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionChecker

@Composable
private fun getPermissionObjList(context: Context): List<PermissionObj?> {
    val permissionDisplayObj_1 = PermissionObj(
        name = stringResource(R.string.permission_title_display_over_apps),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            true
        },
        show_permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    )

    val permissionDisplayObj_2 = PermissionObj(
        name = stringResource(R.string.permission_title_receive_notifications),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.checkNotificationPermission(context)
        } else {
            true
        },
        show_permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    )

    val permissionDisplayObj_4 = PermissionObj(
        name = stringResource(R.string.permission_title_phone_calls),
        value = PermissionChecker.checkReadPhoneStatePermission(context)
    )

    val permissionDisplayObj_5 = PermissionObj(
        name = stringResource(R.string.permission_title_access_location),
        value = PermissionChecker.checkLocPermission(context)
    )

    val permissionDisplayObj_6 = PermissionObj(
        name = stringResource(R.string.disable_battery_optimization),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
        } else {
            true
        },
        show_permission = showDisableBatteryOptimization(context)
    )

    val permissionDisplayObjs: MutableList<PermissionObj?> = ArrayList()

    permissionDisplayObjs.add(permissionDisplayObj_1)

    permissionDisplayObjs.add(permissionDisplayObj_2)

    permissionDisplayObjs.add(permissionDisplayObj_4)

    permissionDisplayObjs.add(permissionDisplayObj_5)

    permissionDisplayObjs.add(permissionDisplayObj_6)

    return permissionDisplayObjs
}

private fun showDisableBatteryOptimization( context: Context ) : Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)

}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    AndroidDriverClientAppTheme {
    }
}
