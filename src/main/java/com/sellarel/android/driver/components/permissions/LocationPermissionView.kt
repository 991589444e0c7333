package com.sellarel.android.driver.components.permissions

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sellarel.android.driver.components.templates.PermissionTemplate
import com.sellarel.android.driver.utils.PermissionChecker

@Composable
fun LocationPermissionView(onPermission: (Map<String,Boolean>) -> Unit, onClose: () -> Unit) {

    val context = LocalContext.current

    // The raw result map is forwarded unchanged, so the caller decides which location entries must
    // be true.
    val locationPermissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) {
        onPermission(it)
    }

    PermissionTemplate(onClose = onClose, onConfirm = {
        if(!PermissionChecker.checkPermission(context, *getLocationPermissionArray())) {
            // The check above covers background location too, but it is requested on its own once
            // fine and coarse are granted.
            locationPermissionLauncher.launch(PermissionChecker.locationPermissionsToRequest(context))
        } else onClose()
    })
}

// Background location is only checked on Android Q and above
private fun getLocationPermissionArray() = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_BACKGROUND_LOCATION) else arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION)
