/*
 * Wraps the camera capture screen in the app theme and a full-size Surface that uses the theme's
 * background colour. The action map and config pass through unchanged. LSCameraActivity uses this
 * on API 26 and above.
 */
@file:JvmName("LSCameraActivityKt")

package com.sellarel.android.driver.activities.camera

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sellarel.android.driver.activities.camera.screen.LSCameraCaptureScreen
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.data.model.LsCameraConfigObj

@Composable
fun LSCameraMainContent(action: Map<String, (Array<Any>) -> Unit>, cameraConfigObj: LsCameraConfigObj) {
    AndroidDriverClientAppTheme {
        // A surface container using the 'background' color from the theme
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background
        ) {
            // The action callbacks reach the capture screen directly, so taking a picture or going
            // back ends the activity.
            LSCameraCaptureScreen(action = action, cameraConfigObj = cameraConfigObj)
        }
    }
}
