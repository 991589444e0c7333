/*
 * Renders a permission onboarding screen where each listed permission gets a checkbox, and the
 * bottom button invokes the "request_permission" action only once every item is checked.
 * PermissionScreen draws the list and the error line, and PermissionItem keeps per-row UI state
 * and three activity-result launchers. Those launchers write isGranted and isChecked back into the
 * shared PermissionObj instances, and PermissionScreen reads those flags when the button is
 * pressed. A denial opens a dialog that sends the user to a settings page, and on return
 * updatePermissionStatus re-reads the real system state. Every branch is chosen by comparing
 * item.title with localized strings.
 */
package com.sellarel.android.driver.activities.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.dialogs.LSSingleButtonDialog
import com.sellarel.android.driver.data.PermissionDialogObj
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionChecker

@Composable
fun PermissionScreen(action: Map<String, (Array<Any>) -> Any>, permissionObjList: List<PermissionObj>) {

    // Survives configuration changes via rememberSaveable; only the button's click handler ever
    // changes it.
    val isError = rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current

    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(LSSpacing.SMALL_16.space),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(text = stringResource(R.string.all_permission_title),
                style = MaterialTheme.typography.h4)

            Spacer(
                modifier = Modifier.padding(
                    top = LSSpacing.SMALL_16.space,
                    bottom = LSSpacing.SMALL_16.space
                )
            )

            Image(
                painter = painterResource(id = R.drawable.sellarel_new_app_icon),
                contentDescription = stringResource(R.string.sellarel_app_icon)
            )

            Spacer(
                modifier = Modifier.padding(
                    top = LSSpacing.SMALL_16.space,
                    bottom = LSSpacing.SMALL_16.space
                )
            )

            Text(
                text = stringResource(R.string.permission_description),
                style = MaterialTheme.typography.h5
            )

            //Permission List
            LazyColumn(
                modifier = Modifier.testTag("permission_test_tag"),
                content = {
                    items(permissionObjList) { item ->
                        if (item.show) {
                            // Items with show set to false are not drawn, but the button's
                            // all-checked test still covers them, so they must already be
                            // isChecked for the action to run.
                            PermissionItem(item, context)
                        }
                    }
                }
            )

            // The weighted spacer takes the leftover height, pushing the error text and button to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            if (isError.value) {
                Text(
                    text = stringResource(R.string.select_permission_error),
                    color = Color.Red,
                    style = MaterialTheme.typography.body1
                )
            }

            //Allow Permission button
            Button(
                onClick = {
                    val allChecked = permissionObjList.all { it.isChecked }
                    if (allChecked) {
                        // With three items and one unchecked, allChecked is false, the action is
                        // not called and isError becomes true. A later press with all checked
                        // calls the action and clears the error. If the map has no such key, the
                        // lookup yields null and nothing is invoked. The return value is ignored.
                        action["request_permission"]?.invoke(emptyArray())
                    }
                    isError.value = !allChecked
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.permission_btn_txt))
            }

        }
    }

}


/* PermissionItem UI
 * show permission item - Checkboxes and text
 */
@Composable
fun PermissionItem(item: PermissionObj, context: Context) {

    // Seeded from item.isChecked only on first composition, so the checkbox reflects later changes
    // only when the launcher callbacks write them here as well as into item.
    val isCheckState = remember { mutableStateOf(item.isChecked) }
    // Starts hidden with no item; a denial sets it to show with this row's item so the dialog can
    // pick a settings page by title.
    val displayPermissionDialog = remember { mutableStateOf(PermissionDialogObj(false, null)) }

    // Launcher for system settings pages. OK and CANCELED are handled identically because the
    // outcome is re-read from the system rather than taken from the result code. Any other result
    // code is ignored.
    val displayOverPermissionLauncherActivity = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->

        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                updatePermissionStatus(item, context) { status ->
                    isCheckState.value = status
                }
            }

            Activity.RESULT_CANCELED -> {
                updatePermissionStatus(item, context) { status ->
                    isCheckState.value = status
                }
            }
        }
    }

    // On a grant, both flags and the checkbox become true. On a denial, the dialog is opened but
    // item's flags are left as they were.
    val notificationPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) {
        if (!it) {
            displayPermissionDialog.value = PermissionDialogObj(true, item)
        } else {
            item.isGranted = it
            item.isChecked = it
            isCheckState.value = it
        }

    }

    // Every requested permission must come back true. An empty result map counts as granted,
    // because all() on no values is true.
    val multiplePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->

        val permissionGranted = permissionsMap.values.all { it }
        // Unlike the notification launcher, a denial here also clears isGranted and isChecked, so
        // the row can be retried and blocks the screen's button.
        if (!permissionGranted) {
            item.isGranted = false
            item.isChecked = false
            isCheckState.value = false
            displayPermissionDialog.value = PermissionDialogObj(true, item)
        } else {
            item.isGranted = true
            item.isChecked = true
            isCheckState.value = true
        }
    }

    if (displayPermissionDialog.value.show) {

        // onDismissRequest does nothing, so the dialog stays until its single button is pressed.
        // That button, bound to onCancelClicked, opens the overlay or battery page for those
        // titles, and the app details page for any other. It then hides the dialog, and the result
        // comes back through the settings launcher.
        LSSingleButtonDialog(modifier = Modifier.padding(LSSpacing.SMALL_16.space),
            title = stringResource(R.string.permission_required),
            content = {
                Text("App needs access to " + item.title + " to operate properly")
            },
            actionButtonText = stringResource(R.string.menuSettings),
            onDismissRequest = { },
            onCancelClicked = {
                when (displayPermissionDialog.value.obj?.title) {
                    context.getString(R.string.permission_title_display_over_apps) -> {
                        displayOverPermissionLauncherActivity.launch(displayOverAppPermissionIntent(context))
                    }
                    context.getString(R.string.disable_battery_optimization) -> {
                        displayOverPermissionLauncherActivity.launch(getBatteryOptimizationSettingIntent(context))
                    }
                    else -> {
                        displayOverPermissionLauncherActivity.launch(getPermissionSettingIntent(context))
                    }
                }
                displayPermissionDialog.value = PermissionDialogObj(false, item)
            }
        )
    }


    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = item.title,
            style = MaterialTheme.typography.body1)

        // The checkbox's new value is ignored. Tapping only starts a request, and the check mark
        // changes only when a launcher callback updates isCheckState. Once item.isGranted is true,
        // the box is disabled. A title matching none of the branches makes the tap do nothing.
        Checkbox(
            checked = isCheckState.value, onCheckedChange = {
                when (item.title) {
                    context.getString(R.string.permission_title_display_over_apps) -> {
                        displayOverPermissionLauncherActivity.launch(displayOverAppPermissionIntent(context))
                    }
                    context.getString(R.string.permission_title_receive_notifications) -> {
                        notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    context.getString(R.string.permission_title_phone_calls) -> {
                        // Both phone permissions must be granted here, while
                        // updatePermissionStatus later re-checks this row with
                        // checkReadPhoneStatePermission alone.
                        multiplePermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_PHONE_NUMBERS,
                            )
                        )
                    }
                    context.getString(R.string.permission_title_access_location) -> {
                        // The location permission list comes from PermissionChecker and is passed
                        // through as given.
                        multiplePermissionLauncher.launch(PermissionChecker.locationPermissionsToRequest(context))
                    }
                    context.getString(R.string.disable_battery_optimization) -> {
                        displayOverPermissionLauncherActivity.launch(getBatteryOptimizationSettingIntent(context))
                    }
                    context.getString(R.string.camera_permission_title) -> {
                        multiplePermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                            )
                        )
                    }
                }
            },
            enabled = !item.isGranted
        )
    }
}

/**
 * Re-queries the system for the row matching item.title and writes the same answer to isGranted,
 * isChecked and the callback, which updates the checkbox state. Each branch calls its checker
 * three times rather than storing one result. For a title that matches no branch, nothing is
 * written and the callback is not invoked.
 */
private fun updatePermissionStatus(
    item: PermissionObj,
    context: Context,
    updateCheckStatus: (Boolean) -> Unit
) {
    when (item.title) {
        context.getString(R.string.permission_title_display_over_apps) -> {
            // The overlay grant is read straight from Settings.canDrawOverlays rather than through
            // PermissionChecker.
            item.isGranted = Settings.canDrawOverlays(context)
            item.isChecked = Settings.canDrawOverlays(context)
            updateCheckStatus(Settings.canDrawOverlays(context))
        }
        context.getString(R.string.permission_title_receive_notifications) -> {
            item.isGranted = PermissionChecker.checkNotificationPermission(context)
            item.isChecked = PermissionChecker.checkNotificationPermission(context)
            updateCheckStatus(PermissionChecker.checkNotificationPermission(context))
        }
        context.getString(R.string.permission_title_phone_calls) -> {
            item.isGranted = PermissionChecker.checkReadPhoneStatePermission(context)
            item.isChecked = PermissionChecker.checkReadPhoneStatePermission(context)
            updateCheckStatus(PermissionChecker.checkReadPhoneStatePermission(context))
        }
        context.getString(R.string.permission_title_access_location) -> {
            item.isGranted = PermissionChecker.checkLocPermission(context)
            item.isChecked = PermissionChecker.checkLocPermission(context)
            updateCheckStatus(PermissionChecker.checkLocPermission(context))
        }
        context.getString(R.string.disable_battery_optimization) -> {
            item.isGranted = PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
            item.isChecked = PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
            updateCheckStatus(PermissionChecker.isAppWhitelistedFromBatteryOptimization(context))
        }
        context.getString(R.string.camera_permission_title) -> {
            item.isGranted = PermissionChecker.checkCameraPermission(context)
            item.isChecked = PermissionChecker.checkCameraPermission(context)
            updateCheckStatus(PermissionChecker.checkCameraPermission(context))
        }
    }
}

/**
 * The package URI makes the overlay settings page open for this app rather than the general list.
 * An integer extra is attached before returning.
 */
private fun displayOverAppPermissionIntent(context: Context): Intent {
    val overappIntent: Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
    overappIntent.putExtra("DISPLAY_OVER", 101)
    return overappIntent
}

/**
 * Opens this app's details page, where runtime permissions denied in the dialog flow can be turned
 * on by hand.
 */
private fun getPermissionSettingIntent(context: Context): Intent {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri: Uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    return intent
}

/**
 * Asks the system to exempt this package from battery optimization; the package URI is what names
 * the app to exempt.
 */
private fun getBatteryOptimizationSettingIntent(context: Context): Intent {
    val powerIntent = Intent().apply {
        action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        data = Uri.parse("package:${context.packageName}")
    }
    return powerIntent
}

@Preview("Display", showSystemUi = false)
@Composable
private fun DisplayPreview() {
    AndroidDriverClientAppTheme {
        // With an empty list, no rows are drawn. Pressing the button gives allChecked true, but
        // the empty map returns null for the key, so nothing runs and no error appears.
        PermissionScreen(action = mapOf(), listOf())
    }
}
