/*
 * Coroutine wrappers over CameraX callbacks. Each one suspends until its callback runs on the main
 * executor, then resumes with the result. captureImage writes one photo into a new temp file;
 * getCameraProvider waits for the process provider future. The extension forms just pass their
 * receiver on to the plain functions.
 */
package com.sellarel.android.driver.utils

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Main-thread executor for camera callbacks.
 */
fun getExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)

/**
 * JvmName is needed because this extension and the top-level getExecutor(Context) would otherwise
 * compile to the same static signature.
 */
@JvmName("getExecutorOf")
fun Context.getExecutor(): Executor = getExecutor(this)

/**
 * Takes one photo into a new temporary JPEG file and returns that file.
 */
suspend fun captureImage(imageCapture: ImageCapture, executor: Executor): File = suspendCoroutine { continuation ->
    val photoFile = File.createTempFile("ls_capture_", ".jpg")
    val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
    // The photo goes straight to photoFile, and callbacks run on the executor passed in.
    imageCapture.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            continuation.resume(photoFile)
        }

        override fun onError(exception: ImageCaptureException) {
            // A CameraX error is rethrown from the caller's suspension point.
            continuation.resumeWithException(exception)
        }
    })
}

@JvmName("captureImageWith")
suspend fun ImageCapture.captureImage(executor: Executor): File = captureImage(this, executor)

/**
 * The process camera provider, once CameraX has initialised it.
 */
suspend fun getCameraProvider(context: Context): ProcessCameraProvider = suspendCoroutine { continuation ->
    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    cameraProviderFuture.addListener({
        // The listener runs only after the future completes, so get() returns at once here.
        continuation.resume(cameraProviderFuture.get())
    }, getExecutor(context))
}
