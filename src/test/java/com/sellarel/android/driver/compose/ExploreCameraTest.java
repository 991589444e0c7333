package com.sellarel.android.driver.compose;

import android.Manifest;
import android.content.Intent;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.settings.SettingsRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreCameraTest {
    @Test
    public void explore() throws Exception {
        AppRun.server();
        android.content.pm.ServiceInfo si = new android.content.pm.ServiceInfo();
        si.packageName = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        si.name = "androidx.camera.core.impl.MetadataHolderService";
        si.enabled = false;
        si.metaData = new android.os.Bundle();
        si.metaData.putString("androidx.camera.core.impl.MetadataHolderService.DEFAULT_CONFIG_PROVIDER", "androidx.camera.camera2.Camera2Config$DefaultProvider");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateService(si);
        Main main = (Main) ComposeRun.startReturningDriver(AppRun.ALL_PERMISSIONS).get();
        SettingsRun.page(main, "JsNativeHandleCamera", "{\"mode\":\"back\",\"ratio\":\"1.5\",\"title\":\"Front of driver license\"}");
        AppRun.idle(500);
        LSCameraActivity cam = SettingsRun.open(LSCameraActivity.class).setup().get();
        ShadowLog.stream = System.out;
        AppRun.pass(3000);
        ShadowLog.stream = null;
        System.out.println("TEXTS " + ComposeRun.texts(cam.getWindow().getDecorView()));
        ComposeRun.screenshot(cam, "wsettings-cam");
    }
}
