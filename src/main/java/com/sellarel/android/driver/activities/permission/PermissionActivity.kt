/*
 * Shows a full-screen permission prompt, chosen by the "permission_type" intent extra, and returns
 * RESULT_OK to the caller. CAMERA gets CameraPermissionView. Every other type gets
 * PermissionScreen, which receives the action map and a list of five PermissionObj entries read
 * from the device's current grant state. Each callback shown here sets RESULT_OK and then finishes
 * the activity. So the result says only that the screen closed, not which permissions were
 * granted.
 */
package com.sellarel.android.driver.activities.permission

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.permissions.CameraPermissionView
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionChecker
import com.sellarel.android.driver.utils.PermissionType
import dagger.android.AndroidInjection

class PermissionActivity : ComponentActivity(), PermissionContract.View {

    companion object {
        const val REQUEST_PERMISSION_ACTION = "request_permission"
    }

    /**
     * Maps action names to handlers. The only entry ignores its arguments, sets RESULT_OK and
     * closes the activity.
     */
    val action = mapOf<String, (Array<Any>)->Unit>(
        REQUEST_PERMISSION_ACTION to {
            setResult(RESULT_OK)
            finish()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which is the order Dagger's AndroidInjection
        // expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // valueOf needs an exact PermissionType constant name; any other string, including this
        // empty default, makes it throw IllegalArgumentException.
        val permissionType = intent.getStringExtra("permission_type") ?: ""
        setContent {
            val context = LocalContext.current
            AndroidDriverClientAppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {

                    when(PermissionType.valueOf(permissionType))
                    {
                        // The permission-request callback and the trailing lambda do the same
                        // thing: set the result and finish.
                        PermissionType.CAMERA -> CameraPermissionView(onPermissionRequest = {
                            setResult(RESULT_OK)
                            finish()
                        }) {
                            setResult(RESULT_OK)
                            finish()
                        }
                        else -> PermissionScreen(action,getPermissionObjList(context))
                    }



                }
            }
        }
    }
}

/**
 * Uses fixed labels, false values and no actions, so the screen renders without reading any device
 * state.
 */
@Preview(showBackground = true)
@Composable
fun PermissionActivityPreview() {
    AndroidDriverClientAppTheme {
        PermissionScreen(
            emptyMap(),
            mutableListOf(
                PermissionObj("Display Over Other Apps", false, Build.VERSION.SDK_INT >= 23),
                PermissionObj("Receive Notifications", false, Build.VERSION.SDK_INT >= 33),
                PermissionObj("Make and Mange Phone Calls", false, true),
                PermissionObj("Access Device Location", false, true),
                PermissionObj("Camera", false, true)
            )
        )
    }
}

@Composable
private fun getPermissionObjList(context: Context): List<PermissionObj> {
    // Below API 23 the overlay permission doesn't exist, so value is true and show_permission is
    // false.
    val displayOverAppsObj = PermissionObj(
        name = stringResource(R.string.permission_title_display_over_apps),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            true
        },
        show_permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    )

    // The notification runtime permission exists only from API 33, so older versions report it as
    // granted and not shown.
    val notificationsObj = PermissionObj(
        name = stringResource(R.string.permission_title_receive_notifications),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.checkNotificationPermission(context)
        } else {
            true
        },
        show_permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    )

    // show_permission is left out here and below, so PermissionObj's default applies.
    val phoneCallsObj = PermissionObj(
        name = stringResource(R.string.permission_title_phone_calls),
        value = PermissionChecker.checkReadPhoneStatePermission(context)
    )

    val locationObj = PermissionObj(
        name = stringResource(R.string.permission_title_access_location),
        value = PermissionChecker.checkLocPermission(context)
    )

    // show_permission is true only while value is false on API 23+. Once the app is exempt, value
    // becomes true and show_permission false together.
    val batteryOptimizationObj = PermissionObj(
        name = stringResource(R.string.disable_battery_optimization),
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
        } else {
            true
        },
        show_permission = showDisableBatteryOptimization(context)
    )

    // Entries are added in a fixed order: overlay, notifications, phone, location, battery
    // optimization.
    val permissionDisplayObjs: MutableList<PermissionObj> = ArrayList()

    permissionDisplayObjs.add(displayOverAppsObj)

    permissionDisplayObjs.add(notificationsObj)

    permissionDisplayObjs.add(phoneCallsObj)

    permissionDisplayObjs.add(locationObj)

    permissionDisplayObjs.add(batteryOptimizationObj)

    return permissionDisplayObjs
}

/**
 * Example: on API 30 with the app already exempt from battery optimization, this returns false;
 * below API 23 it is always false.
 */
private fun showDisableBatteryOptimization( context: Context ) : Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)

}

/**
 * The theme body is empty, so this preview renders nothing.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    AndroidDriverClientAppTheme {
    }
}
