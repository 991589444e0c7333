package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.Translator;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.dispatch.DispatchServer;

/**
 * The params call and the language calls, from the app's classes through the JSON-RPC client to
 * the stand-in dispatch server (DIAL7 URL set: http://dispatch.example:8091/jsonrpc).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDispatchServerTest {

    private DispatchServer server;
    private Context context;

    @Before
    public void setUp() {
        server = DispatchServer.start();
        server.clearReceived();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .edit().putString("deviceId", "2125550100").commit();
        Config.isUsingBackupUrl = false;
        Config.initUrls(Config.ServerUrl.DIAL7);
    }

    @After
    public void tearDown() {
        Config.SERVER = Config.ServerUrl.UNIVERSAL;
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
        Translator.init(context, "EN", false, new Translator.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return value.get();
    }

    @Test
    public void paramsComeFromTheServerForThisDevice() throws Exception {
        AtomicReference<ParamsObj> params = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        AndroidUtils androidUtils = new AndroidUtils(null, context, false);
        androidUtils.getParams(new AndroidUtils.GetParamsCallback() {
            @Override
            public void onSuccess(ParamsObj paramsObj) {
                params.set(paramsObj);
            }

            @Override
            public void onError(String msg) {
                error.set(msg);
            }
        });
        assertNotNull("no params, error: " + error.get(), await(params::get));

        List<JsonObject> calls = server.calls("getparams");
        assertEquals(1, calls.size());
        assertEquals("2125550100", calls.get(0).get("deviceId").getAsString());
        assertEquals("dispatch.example:8091", server.received().get(0).host);

        // defaults of data.json overlaid with the device's own, for its company
        ParamsObj p = params.get();
        assertEquals("2125550100", p.getDeviceId());
        assertEquals("DEMO", p.getSysComp());
        assertEquals("101", p.getCompId());
        assertTrue(p.isShowReqVoice());
        assertTrue(p.isEnableRFIDDevice());
        assertTrue(androidUtils.isRFIDEnabled());
        assertEquals("DeviceProcess", p.getDriverGpsModeAndroid());
    }

    @Test
    public void unknownDeviceGetsTheServersError() throws Exception {
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .edit().putString("deviceId", "5550001").commit();
        AtomicReference<String> error = new AtomicReference<>();
        new AndroidUtils(null, context, false).getParams(new AndroidUtils.GetParamsCallback() {
            @Override
            public void onSuccess(ParamsObj paramsObj) {
                error.set("unexpected success");
            }

            @Override
            public void onError(String msg) {
                error.set(msg);
            }
        });
        assertEquals("Device 5550001 not set up", await(error::get));
    }

    @Test
    public void translationRoundTrip() throws Exception {
        AtomicReference<LngMapObj> langs = new AtomicReference<>();
        Translator.requestLangList(context, new Translator.LangListCallback() {
            @Override
            public void loaded(LngMapObj lngMap) {
                langs.set(lngMap);
            }

            @Override
            public void error(String msg) {
            }
        });
        assertNotNull(await(langs::get));
        assertTrue(langs.get().getLangKeys().contains("ES"));
        assertEquals("Français", langs.get().getLangName("FR"));

        AtomicReference<String> outcome = new AtomicReference<>();
        Translator.init(context, "ES", true, new Translator.InitCallback() {
            @Override
            public void success() {
                outcome.set("ok");
            }

            @Override
            public void error(String msg) {
                outcome.set(msg);
            }
        });
        assertEquals("ok", await(outcome::get));
        assertEquals("ES", Translator.getCurrentLangCode());
        assertEquals("Cancelar", Translator.translate("Cancel"));
        assertEquals("Not in the table", Translator.translate("Not in the table"));
        assertEquals("ES", server.calls("translations").get(0).get("lang").getAsString());

        outcome.set(null);
        Translator.init(context, "DE", true, new Translator.InitCallback() {
            @Override
            public void success() {
                outcome.set("ok");
            }

            @Override
            public void error(String msg) {
                outcome.set(msg);
            }
        });
        assertEquals("Language DE not supported", await(outcome::get));
        assertEquals("ES", Translator.getCurrentLangCode());
    }

    @Test
    public void serverLogOnlyWhileParamsEnableIt() throws Exception {
        Constants.setIsServerLoggingEnabled(false);
        Gen.logError(context, 21, "Service Not Running", new Throwable("none running"));
        Constants.setIsServerLoggingEnabled(true);
        try {
            Gen.logMessage(context, 32, "GPS", "Fused Service is Running");
            List<JsonObject> logs = await(() -> server.calls("logmessage").isEmpty() ? null : server.calls("logmessage"));
            assertNotNull(logs);
            JsonObject log = logs.get(0).getAsJsonObject("logMessageObj");
            assertEquals("32", log.get("code").getAsString());
            assertEquals("GPS", log.get("error").getAsString());
            assertEquals("Fused Service is Running", log.get("extra1").getAsString());
            assertFalse(server.received().stream().anyMatch(r -> "logerror".equals(r.method)));
        } finally {
            Constants.setIsServerLoggingEnabled(false);
        }
    }
}
