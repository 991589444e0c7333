/*
 * Embeds a CameraX PreviewView in Compose through AndroidView. The factory builds the view and
 * watches its stream state under the given lifecycle owner, calling onCameraReady on STREAMING. It
 * also creates a Preview use case that feeds this view's surface and passes it to onUseCase for
 * the caller to bind to a camera.
 */
package com.sellarel.android.driver.activities.camera.screen

import android.view.ViewGroup
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

@Composable
fun CameraPreviewScreen(modifier: Modifier, lifeCycleOwner: LifecycleOwner, scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER, onUseCase:((UseCase)->Unit)={} , onCameraReady:() -> Unit) {

    AndroidView( modifier= modifier, factory = {
        PreviewView(it).apply {
            this.scaleType = scaleType
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The observer runs on each state change while the owner is active, so onCameraReady
            // can fire more than once.
            this.previewStreamState.observe(lifeCycleOwner, Observer {
                if (it == PreviewView.StreamState.STREAMING) {
                    onCameraReady()
                } else if (it == PreviewView.StreamState.IDLE) {
                    System.out.print("camera IDLE")
                }
            })

            val previewUseCase = Preview.Builder().build().apply {
                // Connects the use case's frames to this PreviewView's surface.
                setSurfaceProvider(surfaceProvider)
            }

            onUseCase(previewUseCase)
        }
    })

}
