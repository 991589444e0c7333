package com.sellarel.android.driver.compose;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.activities.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreComposeTest {
    @Test
    public void explore() throws Exception {
        AppRun.server();
        Main main = (Main) ComposeRun.startReturningDriver().get();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("MAINREQ " + (shadowOf(main).getLastRequestedPermission() == null ? null : java.util.Arrays.toString(shadowOf(main).getLastRequestedPermission().requestedPermissions) + shadowOf(main).getLastRequestedPermission().requestCode));
        System.out.println("DOC " + shadowOf((android.webkit.WebView) main.findViewById(com.sellarel.android.driver.R.id.react_js_doc_webView_id)).getLastLoadedUrl());
        for (stubs.dispatch.DispatchServer.Received r : AppRun.server().received()) System.out.println("RECV " + r.path + " " + r.method);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("STARTED " + next + " " + next.getExtras());
            if (next.getComponent() != null && next.getComponent().getClassName().equals(PermissionActivity.class.getName())) break;
        }
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        AppRun.pass(1000);
        System.out.println("TEXTS " + ComposeRun.texts(p.getWindow().getDecorView()));
        ComposeRun.tap(p.getWindow().getDecorView(), "Make and Manage Phone Calls");
        System.out.println("REQ " + java.util.Arrays.toString(shadowOf(p).getLastRequestedPermission().requestedPermissions) + " rc " + shadowOf(p).getLastRequestedPermission().requestCode);
        ComposeRun.screenshot(p, "wsettings-perm");
    }
}
