package com.sellarel.android.driver.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dispatch.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Test
    public void explore() throws Exception {
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        Activity main = AppRun.launch().get();
        AppRun.idle(1000);
        WebView doc = main.findViewById(R.id.react_js_doc_webView_id);
        WebView web = main.findViewById(R.id.webView1);
        System.out.println("doc " + shadowOf(doc).getLastLoadedUrl());
        JLimoJavaScriptInterface js = (JLimoJavaScriptInterface) shadowOf(doc).getJavascriptInterface("mainJs");
        AppRun.server().clearReceived();
        Thread t = new Thread(() -> js.JsNativeIdToken("{\"drvrUniqueId\":\"2125550100\",\"isSMSVerified\":true,\"compShortName\":\"demo\",\"compName\":\"Demo Cars\",\"driverAppUrl\":\"\",\"id_token\":\"tok\"}"));
        t.start(); t.join();
        AppRun.idle(4000);
        for (DispatchServer.Received r : AppRun.server().received()) System.out.println("RCV " + r.host + r.path + " " + r.method + " " + r.call);
        System.out.println("web " + shadowOf(web).getLastLoadedUrl() + " vis " + web.getVisibility());
    }
}
