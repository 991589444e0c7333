package com.sellarel.android.driver.activities.camera.screen

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import com.sellarel.android.driver.R
import com.sellarel.android.driver.components.LSSpacing.MEDIUM_32
import com.sellarel.android.driver.components.LSSpacing.SMALL_16
import com.sellarel.android.driver.components.actionicons.ActionableIcon
import com.sellarel.android.driver.components.actionicons.IconData
import com.sellarel.android.driver.components.buttons.CapturePictureTextButton
import com.sellarel.android.driver.components.dialogs.LSDoubleButtonDialog
import com.sellarel.android.driver.components.icons.IconType
import com.sellarel.android.driver.components.labels.Body1
import com.sellarel.android.driver.components.toolbars.DriverAppStandardToolbar
import com.sellarel.android.driver.data.model.LsCameraConfigObj
import com.sellarel.android.driver.utils.Common
import com.sellarel.android.driver.utils.captureImage
import com.sellarel.android.driver.utils.getCameraProvider
import com.sellarel.android.driver.utils.getExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a full-screen camera preview with a capture button, and an aspect-ratio frame and toolbar
 * that appear once the camera is ready. Results go back only through the action map, under the
 * keys "on_picture_taken" and "go_back". The default selector uses the front camera only when the
 * config mode equals "front" in any letter case; a null config, null mode or any other mode gives
 * the back camera.
 */
@Composable
fun LSCameraCaptureScreen(
    modifier: Modifier = Modifier,
    cameraConfigObj: LsCameraConfigObj?,
    cameraSelector: CameraSelector = if ( cameraConfigObj?.mode?.lowercase() == "front" ) CameraSelector.DEFAULT_FRONT_CAMERA else  CameraSelector.DEFAULT_BACK_CAMERA,
    action: Map<String, (Array<Any>) -> Unit>) {

    val context = LocalContext.current
    // Read again on every recomposition, so rotating the device moves the capture button between
    // the right edge and the bottom.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The toolbar arrow and the system back key both set this flag. Dismissing the dialog or
    // pressing cancel clears it, so leaving takes two steps.
    val displayConfirmationDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The caller's modifier is applied to this Box, not to the outer Column.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

            /* Camera logic */
            val lifecycleOwner = LocalLifecycleOwner.current
            // Becomes true only after CameraPreviewScreen calls onCameraReady. Nothing here sets
            // it back to false.
            val isCameraReady = remember { mutableStateOf(false) }
            // Starts as a fresh Preview so that the first run of the effect below has something to
            // bind. When CameraPreviewScreen reports its own use case through onUseCase, the new
            // value restarts that effect.
            val previewUseCase = remember { mutableStateOf<UseCase>(Preview.Builder().build()) }
            // Kept in remember so the object passed to captureImage is the same one bound to the
            // camera provider. Maximize-quality mode trades capture speed for image quality.
            val imageCaptureUseCase = remember {
                mutableStateOf(
                    ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        .build()
                )
            }
            // This scope belongs to the composition, so a capture still running is cancelled if
            // the screen leaves composition.
            val scope = rememberCoroutineScope()


            Box() {

                // align is only available inside BoxScope. That is why this modifier is built here
                // and then joined to the button's modifier with then.
                val buttonAlignment =
                    if (isLandscape) Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = SMALL_16.space) else Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = SMALL_16.space)


                CameraPreviewScreen(modifier = Modifier.fillMaxSize(),
                    lifeCycleOwner = lifecycleOwner,
                    onUseCase = { previewUseCase.value = it },
                    onCameraReady = { isCameraReady.value = true }
                )
                // The zIndex of 1 draws the button above the overlay and toolbar, which are added
                // later at the default zIndex of 0.
                CapturePictureTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MEDIUM_32.space)
                        .then(buttonAlignment)
                        .zIndex(1f),
                    titleId = R.string.title_take_photo
                ) {
                    // Steps run in order: get the executor, capture to a file, rotate it, then
                    // hand it on. If any step throws, the later steps are skipped.
                    scope.launch {
                        try {
                            val executor = getExecutor(context)
                            // Suspends until the capture returns a file. The result is then passed
                            // into the let block.
                            captureImage(imageCaptureUseCase.value, executor)
                                .let { file ->
                                    // Awaited in this scope, so a failed rotation is caught below too.
                                    coroutineScope {
                                        // Uses the same fallback as the overlay. A null config or
                                        // a null ratio gives 2f, so the ratio used for rotating
                                        // matches the frame the user saw.
                                        val ratio = cameraConfigObj?.ratio?.toFloat() ?: 2f
                                        val rotatedFile = Common.rotateImage(file, ratio)
                                        // The map must contain "on_picture_taken". If the key is
                                        // missing, the null assertion throws, and that exception
                                        // reaches the catch below.
                                        action["on_picture_taken"]!!.invoke(
                                            arrayOf(rotatedFile)
                                        )
                                    }
                                }
                        } catch (e: Exception) {
                            // Errors are only printed. The screen stays open and the user can
                            // press the button again.
                            println(e)
                        }
                    }
                }


                if (isCameraReady.value) {
                    // For example, a null ratio gives 2f, which is the value the frame overlay
                    // receives.
                    val ratio = cameraConfigObj?.ratio?.toFloat() ?: 2f
                    FrameOverlayAspectRatioScreen(ratio)

                    // A non-empty config title is used as the title. A null or empty title falls
                    // back to the center_document string resource.
                    val title = if (!cameraConfigObj?.title.isNullOrEmpty()) cameraConfigObj?.title ?: ""
                    else stringResource(R.string.center_document)

                    DriverAppStandardToolbar(
                        title = title,
                        modifier = Modifier
                            .fillMaxWidth(),
                        navigationIcon = ActionableIcon(
                            IconData(
                                IconType.Vector(
                                    Icons.Default.ArrowBack
                                ), null
                            )
                        ) {
                            // The back arrow does not leave the screen; it only opens the
                            // confirmation dialog.
                            displayConfirmationDialog.value = true
                        },
                        contentColor = Color.White,
                        toolbarContainerColor = Color.Transparent,
                        textAlign = TextAlign.Center
                    )
                }

                if (displayConfirmationDialog.value) {
                    // Only the positive button calls "go_back", so the map needs that key whenever
                    // this dialog can be shown.
                    LSDoubleButtonDialog(
                        modifier = Modifier
                            .padding(SMALL_16.space),
                        title = stringResource(R.string.are_you_sure),
                        positiveButtonText = stringResource(R.string.dialog_bt_ok),
                        negativeButtonText = stringResource(R.string.cancel),
                        content = { Body1(stringResource(R.string.cancel_taking_picture_desc)) },
                        onDismissRequest = { displayConfirmationDialog.value = false },
                        onPositiveAction = { action["go_back"]!!.invoke(arrayOf()) },
                        onNegativeAction = { displayConfirmationDialog.value = false }
                    )
                }

                // Stays enabled for the whole screen, including before the camera is ready, when
                // the toolbar arrow is not yet shown.
                BackHandler(enabled = true) {
                    displayConfirmationDialog.value = true
                }

            }

            // Runs on first composition and again whenever previewUseCase holds a new object. Each
            // run binds the preview and the image capture together.
            LaunchedEffect(previewUseCase.value) {
                val cameraProvider = getCameraProvider(context)
                try {
                    // Clears every earlier binding first, so rebinding with a new preview does not
                    // leave the old use cases attached to the lifecycle.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        cameraSelector,
                        previewUseCase.value,
                        imageCaptureUseCase.value
                    )
                } catch (ex: Exception) {
                    // A failed bind is only printed. The preview stays blank and captures will not
                    // work until a later run of this effect succeeds.
                    println(ex)
                }
            }

        }
    }
}
