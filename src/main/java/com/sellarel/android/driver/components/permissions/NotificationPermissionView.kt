/*
 * Shows the notification prompt through PermissionTemplate, and on confirm requests
 * POST_NOTIFICATIONS only if PermissionChecker finds it missing. Otherwise it simply closes.
 */
package com.sellarel.android.driver.components.permissions

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sellarel.android.driver.components.templates.PermissionTemplate
import com.sellarel.android.driver.utils.PermissionChecker

@Composable
fun NotificationPermissionView(onPermissionRequest: (Boolean) -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current

    // RequestPermission yields a single Boolean, which is passed on unchanged.
    val notificationPermission = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionRequest(granted)
    }

    PermissionTemplate(onClose = onClose, onConfirm = {

    if(!PermissionChecker.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else onClose()
})
}
