/*
 * Shows the camera prompt through PermissionTemplate, and on confirm requests camera and
 * microphone together, but only when PermissionChecker finds them not yet granted. If both are
 * already granted, confirm just calls onClose and onPermissionRequest is not called. The launcher
 * reduces its result map to one Boolean for onPermissionRequest.
 */
package com.sellarel.android.driver.components.permissions

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.templates.PermissionTemplate
import com.sellarel.android.driver.utils.PermissionChecker

@Composable
fun CameraPermissionView(onPermissionRequest: (Boolean) -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current

    val cameraPermissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) { permission ->
        val cameraAndAudioGranted = permission[Manifest.permission.CAMERA] == true && permission[Manifest.permission.RECORD_AUDIO] == true
        onPermissionRequest(cameraAndAudioGranted)
    }

    PermissionTemplate(textTitle = R.string.title_camera_permission,
        textDesc = R.string.desc_camera_permission,
        buttonText = R.string.title_enable,
        onClose = onClose,
        onConfirm = {
            if(!PermissionChecker.checkPermission(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
            } else onClose()
        })
}
