/*
 * Robolectric tests of the document camera that the React documents page requests through
 * JsNativeHandleCamera. openCamera signs in, makes the request, checks that the page was told
 * 'open', and builds the LSCameraActivity that Main started. It stores main and page for later
 * use. closeInto delivers the camera's result back to Main, after which the test checks what Main
 * told the page. No camera is available on the host, so one test feeds a prepared photo through
 * the ON_PICTURE_TAKEN_ACTION action, one checks that a failed capture leaves everything
 * unchanged, and one follows the back-confirmation dialog.
 */
package com.sellarel.android.driver.compose;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.settings.SettingsRun;
import com.sellarel.android.driver.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document camera the React documents page asks for, and the photo Main hands back to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class LSCameraActivityTest {

    /**
     * Set by openCamera; closeInto delivers the camera's result to this activity.
     */
    private Main main;
    /**
     * The documents web view; its last loaded URL is how each test sees what Main told the page.
     */
    private WebView page;

    /** The documents page asks for a photo of the licence; Main opens the camera and tells the page. */
    private ActivityController<LSCameraActivity> openCamera() throws Exception {
        // The JSON config names the back camera, a 1.5 ratio and the title shown on the camera
        // screen.
        main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        page = main.findViewById(R.id.react_js_doc_webView_id);
        AppRun.fromPage(page, js -> js.JsNativeHandleCamera("{\"mode\":\"back\",\"ratio\":\"1.5\",\"title\":\"Front of driver license\"}"));
        AppRun.idle(300);
        // Main tells the page the camera is opening before the camera activity is built; the
        // activity is then taken from the intent Main started and given 1000 ms to settle.
        assertEquals("javascript:handleCamera('open')", shadowOf(page).getLastLoadedUrl());
        ActivityController<LSCameraActivity> camera = SettingsRun.open(LSCameraActivity.class).setup();
        AppRun.pass(1000);
        return camera;
    }

    /**
     * Hands the camera's intent and result code, with null data, to Main's result handling, as the
     * system would once the camera finishes; the camera must already be finishing.
     */
    private void closeInto(ActivityController<LSCameraActivity> camera) {
        assertTrue(camera.get().isFinishing());
        shadowOf(main).receiveResult(camera.getIntent(), shadowOf(camera.get()).getResultCode(), null);
    }

    @Test
    public void aPhotoReachesThePageAsBase64() throws Exception {
        ActivityController<LSCameraActivity> camera = openCamera();
        AppRun.screenshot(camera.get(), "camera");
        // The first text on the screen, in reading order, begins with "Take photo".
        assertTrue(ComposeRun.texts(camera.get().getWindow().getDecorView()).get(0).startsWith("Take photo"));

        // The capture path from the picture file on: CameraX has no camera on this host to take it.
        File photo = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x500 JPEG at quality 90 takes the place of the captured picture file.
            Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The suspend rotateImage is run to completion with runBlocking; the assertions below
        // expect 400x250, half of the 800x500 source, with the 0.5 argument.
        String base64 = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> Common.Companion.rotateImage(photo, 1.5f, 0.5, done));
        // Invokes the screen's picture-taken action with the Base64 string, as a successful
        // capture would.
        camera.get().getAction().get(LSCameraActivity.ON_PICTURE_TAKEN_ACTION).invoke(new Object[]{base64});
        closeInto(camera);

        String script = shadowOf(page).getLastLoadedUrl();
        String prefix = "javascript:onNativeCaptureImage('{\"imageData\":\"";
        assertTrue(script, script.startsWith(prefix));
        // The image data is the text between the prefix and the next double quote; Base64 has no
        // quotes, so that quote closes the value.
        byte[] jpeg = Base64.decode(script.substring(prefix.length(), script.indexOf('"', prefix.length())), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, sent.getWidth());
        assertEquals(250, sent.getHeight());
    }

    @Test
    public void aFailedCaptureLeavesTheCameraOpen() throws Exception {
        ActivityController<LSCameraActivity> camera = openCamera();
        // CameraX has no camera on this host, so the photo fails as a driver's can; on a phone an uncaught failure ends the app.
        List<Throwable> uncaught = new ArrayList<>();
        // The thread's handler is swapped so a failure is recorded instead of thrown, and it is
        // restored in finally so later tests keep the usual handler.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, failure) -> uncaught.add(failure));
        try {
            ComposeRun.tap(camera.get().getWindow().getDecorView(), "Take photo");
            AppRun.pass(1000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Compared with an empty list so that any recorded failure is printed in the assertion
        // message.
        assertEquals(new ArrayList<>(), uncaught);
        assertFalse(camera.get().isFinishing());
        // The page has not heard anything since 'open': a failed capture sends it neither a photo
        // nor 'back'.
        assertEquals("javascript:handleCamera('open')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backAsksAreYouSureAndThenTellsThePage() throws Exception {
        ActivityController<LSCameraActivity> camera = openCamera();
        // Back goes through the activity's dispatcher, and the 300 ms pass lets the dialog appear.
        camera.get().getOnBackPressedDispatcher().onBackPressed();
        AppRun.pass(300);
        Dialog question = ShadowDialog.getLatestDialog();
        View dialog = question.getWindow().getDecorView();
        // Title, message and both buttons, in reading order.
        assertEquals(Arrays.asList("Are you sure?", "The photo is not taken yet. Leave the camera?", "OK", "Cancel"),
                ComposeRun.texts(dialog));
        // Cancel closes the dialog and leaves the camera open.
        ComposeRun.tap(dialog, "Cancel");
        assertFalse(question.isShowing());
        assertFalse(camera.get().isFinishing());

        camera.get().getOnBackPressedDispatcher().onBackPressed();
        AppRun.pass(300);
        // A second back brings up a new dialog; OK finishes the camera, and closeInto then sends
        // its result to Main.
        ComposeRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        closeInto(camera);
        AppRun.idle(300);
        // Only leaving through the dialog tells the page 'back'.
        assertEquals("javascript:handleCamera('back')", shadowOf(page).getLastLoadedUrl());
    }
}
