/*
 * Shows a camera preview from a view-based layout inside Compose, with a capture button, a back
 * arrow and an overlay box whose shape follows the configured ratio. A provider future binds the
 * preview and capture use cases to the composition's lifecycle owner. A capture click takes a
 * picture through the captureImage extension, rotates it with Common.rotateImage and passes the
 * file to the "on_picture_taken" callback. The system back key and the arrow both open a
 * confirmation dialog, whose positive button calls "go_back". The view callbacks and the Compose
 * side share state through remembered mutable holders.
 */
package com.sellarel.android.driver.activities.camera.screen

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.dialogs.LSDoubleButtonDialog
import com.sellarel.android.driver.components.labels.Body1
import com.sellarel.android.driver.data.model.LsCameraConfigObj
import com.sellarel.android.driver.utils.Common
import com.sellarel.android.driver.utils.captureImage
import com.sellarel.android.driver.utils.getExecutor
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun LsCameraLowerApiScreen(
    modifier: Modifier = Modifier,
    cameraConfigObj: LsCameraConfigObj?,
    cameraSelector: CameraSelector = if (cameraConfigObj?.mode?.lowercase() == "front" ) {
        CameraSelector.DEFAULT_FRONT_CAMERA
    } else {
        CameraSelector.DEFAULT_BACK_CAMERA
    },
    action: Map<String, (Array<Any>) -> Unit>,
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Built once per composition and reused on every capture, so the bound use case and the one
    // the click handler captures from are the same object.
    val imageCaptureUseCase = remember {
        mutableStateOf(
            ImageCapture.Builder().setCaptureMode(
                ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY,
            ).build()
        )
    }

    // Stays null until the provider future completes in the listener below.
    val cameraProvider = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    val displayConfirmationDialog = remember {
        mutableStateOf(false)
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(LSSpacing.SMALL_16.space),
       horizontalAlignment = Alignment.CenterHorizontally,
       verticalArrangement = Arrangement.Center
    ) {
        // The dialog is drawn only while this flag is true, and both dismiss and negative reset
        // it. The positive action uses !!, so the map must hold "go_back" or the tap throws.
        if (displayConfirmationDialog.value) {
            LSDoubleButtonDialog(
                modifier = Modifier.padding(LSSpacing.SMALL_16.space),
                title = stringResource(id = R.string.are_you_sure),
                positiveButtonText = stringResource(id = R.string.dialog_bt_ok),
                negativeButtonText = stringResource(id = R.string.cancel),
                content = { Body1(stringResource(R.string.cancel_taking_picture_desc)) },
                onDismissRequest = {
                    displayConfirmationDialog.value = false
                },
                onPositiveAction = {
                    action["go_back"]!!.invoke(arrayOf<Any>())
                },
                onNegativeAction = {
                    displayConfirmationDialog.value = false
                },
            )
        }
    }

    // The handler is always enabled, so a back press never leaves the screen directly and only
    // raises the dialog.
    BackHandler(true) {
        displayConfirmationDialog.value = true
    }

    // The factory runs once when the view is created, so the listeners and the camera binding are
    // set up a single time.
    AndroidView(
        factory = { ctx ->
            val parentLayout: CameraLayoutParentLayout = CameraLayoutParentLayout(ctx)

            val previewView: PreviewView =
                parentLayout.findViewById(R.id.camera_preview_id)
            val overlayView: View =
                parentLayout.findViewById(R.id.overlay_view_id)

            val captureButton: LinearLayout =
                parentLayout.findViewById(R.id.capture_button_id)
            val mainContainer: ViewGroup =
                parentLayout.findViewById(R.id.camera_main_container_id)

            val arrowButton: ImageButton =
                parentLayout.findViewById(R.id.arrow_button_id)

            mainContainer.postDelayed({
                // The container is revealed 250 ms after the factory runs.
                mainContainer.visibility = View.VISIBLE
            }, 250)

            val cameraProviderFuture =
                ProcessCameraProvider.getInstance(ctx)
            cameraProviderFuture.addListener({

                // The listener runs on the main executor after the future completes, so get()
                // returns without waiting.
                cameraProvider.value = cameraProviderFuture.get()

                val preview = Preview.Builder().build()

                // unbindAll clears use cases bound earlier, so binding again does not fail on
                // them. A bind error is only printed, and the surface provider is still attached
                // afterwards.
                try {
                    //unbind the use-cases before rebinding them
                    cameraProvider.value?.unbindAll()
                    //bind all use cases to camera
                    cameraProvider.value?.bindToLifecycle(
                        lifecycleOwner, cameraSelector, preview, imageCaptureUseCase.value
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                preview.setSurfaceProvider(previewView.surfaceProvider)
            }, ContextCompat.getMainExecutor(ctx))

            /* Click button capture */
            captureButton.setOnClickListener {
                // Runs in the composition's scope, so it is cancelled when the screen leaves
                // composition.
                coroutineScope.launch {
                    try {
                        val imageFile =
                            imageCaptureUseCase.value.captureImage(
                                ctx.getExecutor()
                            )
                        // Awaited in this scope, so a failed rotation is caught below too.
                        coroutineScope {
                            // A missing ratio falls back to 2.0 here, while the overlay below uses
                            // 1.586.
                            val ratio = cameraConfigObj?.ratio?.toFloat() ?: 2.0f
                            val rotatedFile = Common.rotateImage(imageFile, ratio)
                            // The safe call means a map without "on_picture_taken" drops the
                            // rotated file silently.
                            action["on_picture_taken"]?.invoke(arrayOf<Any>(rotatedFile))

                        }
                    } catch (e: Exception) {
                        // A capture or rotation failure is only printed, and no callback fires.
                        e.printStackTrace()
                    }
                }
            }

            arrowButton.setOnClickListener {
                displayConfirmationDialog.value = true
            }

            previewView.post {
                // Configurar el overlayView justo después de que el previewView termine de renderizar
                val ratio = cameraConfigObj?.ratio?.toFloat() ?: 1.586f
                // The cast requires the overlay's parent to be a ConstraintLayout.
                val constraintLayoutParams = overlayView.layoutParams as ConstraintLayout.LayoutParams
                val maxWidth = previewView.width * 0.8f
                val maxHeight = previewView.height * 0.8f
                val nWidth: Float
                val nHeight: Float
                // This fits the box inside 80% of the preview. For a 1000x2000 preview and ratio
                // 1.586, the limits are 800x1600, so nWidth = min(800, 2537.6) = 800 and nHeight
                // is about 504.4. For ratio 0.5, nHeight = min(1600, 1600) = 1600 and nWidth =
                // 800.
                if (ratio >= 1.0f) {
                    nWidth = min(maxWidth, maxHeight * ratio)
                    nHeight = nWidth / ratio
                } else {
                    nHeight = min(maxHeight, maxWidth / ratio)
                    nWidth = ratio * nHeight
                }
                // Dividing the fitted sides gives back the configured ratio, up to float rounding.
                val overlayRatio = nWidth / nHeight

                // A ratio of 0.6 or less is replaced by 0.8, so 0.5 becomes "H,0.8:1". With the H
                // prefix, ConstraintLayout derives the height from the width.
                val tooNarrow = (overlayRatio <= 0.60)
                constraintLayoutParams.dimensionRatio =
                    "H,${overlayRatio.takeIf { !tooNarrow } ?: 0.8f}:1"

                // Actualiza el layoutParams del overlayView
                overlayView.layoutParams = constraintLayoutParams
            }
            parentLayout
        },
        modifier = modifier.fillMaxSize(),
    )
}

/**
 * Returns 4:3 or 16:9, whichever is closer to the long side divided by the short side, and a tie
 * goes to 4:3. For 1080x2340 the ratio is about 2.167, which is 0.833 from 4:3 and 0.389 from
 * 16:9, so the result is 16:9.
 */
private fun aspectRatio(width: Int, height: Int): Int {
    val normalRatio = 4.0 / 3.0
    val wideRatio = 16.0 / 9.0
    val ratio = max(width, height).toDouble() / min(width, height)
    val normalDif = abs(normalRatio - ratio)
    val wideDif = abs(wideRatio - ratio)
    return if (normalDif <= wideDif) {
        AspectRatio.RATIO_4_3
    } else {
        AspectRatio.RATIO_16_9
    }
}
private fun getScreenDimensions(context: Context): Point {
    // The cast requires an activity context, and any other Context throws ClassCastException.
    val windowManager = (context as ComponentActivity).getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val size = Point()
    // getSize fills the point with the default display's width and height in pixels.
    display.getSize(size)
    return size
}
