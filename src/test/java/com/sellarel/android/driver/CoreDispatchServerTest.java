/*
 * Drives the app's params call, its language calls and its log calls against the DispatchServer,
 * then checks both what the app returned and what the server received. setUp starts a new process,
 * clears the server's record, stores the known device id and selects the DIAL7 URLs, so each test
 * begins with an empty record and a registered device. The helpers params and init turn callback
 * APIs into plain values: the callback writes its outcome into an AtomicReference, and await waits
 * until that reference is non-null.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.dispatch.DispatchServer;

/**
 * The params call and the language calls, from the app's classes through the JSON-RPC client to
 * the stand-in dispatch server (DIAL7 URL set: http://dispatch.example:8091/jsonrpc).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDispatchServerTest {

    /**
     * Shared with the app through AppRun; calls() and received() read its record of requests,
     * which setUp clears.
     */
    private DispatchServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppRun.newProcess();
        server = AppRun.server();
        // Clearing here is what lets the first test assert exactly one getparams call and read the
        // host from received().get(0).
        server.clearReceived();
        context = RuntimeEnvironment.getApplication();
        device(AppRun.KNOWN_DEVICE);
        Config.initUrls(Config.ServerUrl.DIAL7);
    }

    private void device(String deviceId) {
        // commit writes synchronously, so the id is stored before the next call reads it; apply
        // could still be pending.
        AppRun.prefs().edit().putString("deviceId", deviceId).commit();
    }

    /**
     * Waits through AppRun.until with a 10000 limit, then reads the value once more; if nothing
     * arrived, the caller gets that final value, possibly null, and its assertion fails on it.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        AppRun.until(() -> value.get() != null, 10000);
        return value.get();
    }

    /** The params call's outcome: its params, or its error as "error: " and the message. */
    private static Object params(AndroidUtils androidUtils) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        androidUtils.getParams(new AndroidUtils.GetParamsCallback() {
            @Override
            public void onSuccess(ParamsObj paramsObj) {
                outcome.set(paramsObj);
            }

            @Override
            public void onError(String msg) {
                // The prefix lets one Object carry either outcome, so a failure can be compared as
                // a string, as the check on device 5550001 does.
                outcome.set("error: " + msg);
            }
        });
        return await(outcome::get);
    }

    /** Translator.init's outcome: "ok", or its error message. */
    private String init(String lang) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        Translator.init(context, lang, true, new Translator.InitCallback() {
            @Override
            public void success() {
                outcome.set("ok");
            }

            @Override
            public void error(String msg) {
                outcome.set(msg);
            }
        });
        return await(outcome::get);
    }

    @Test
    public void paramsComeFromTheServerForThisDeviceAndAnUnknownDeviceGetsItsError() throws Exception {
        AndroidUtils androidUtils = new AndroidUtils(null, context, false);
        Object outcome = params(androidUtils);
        assertTrue(String.valueOf(outcome), outcome instanceof ParamsObj);

        // The device id must reach the server in the request itself; the host must be the one the
        // DIAL7 URL set names.
        List<JsonObject> calls = server.calls("getparams");
        assertEquals(1, calls.size());
        assertEquals(AppRun.KNOWN_DEVICE, calls.get(0).get("deviceId").getAsString());
        assertEquals("dispatch.example:8091", server.received().get(0).host);

        // defaults of data.json overlaid with the device's own, for its company
        ParamsObj p = (ParamsObj) outcome;
        assertEquals(AppRun.KNOWN_DEVICE, p.getDeviceId());
        assertEquals("DEMO", p.getSysComp());
        assertEquals("101", p.getCompId());
        assertTrue(p.isShowReqVoice());
        assertTrue(p.isEnableRFIDDevice());
        assertTrue(androidUtils.isRFIDEnabled());
        assertEquals("DeviceProcess", p.getDriverGpsModeAndroid());

        // An id the server has no setup for: the params call must end in onError with the server's
        // message.
        device("5550001");
        assertEquals("error: Device 5550001 not set up", params(new AndroidUtils(null, context, false)));
    }

    @Test
    public void translationRoundTrip() throws Exception {
        AtomicReference<LngMapObj> langs = new AtomicReference<>();
        Translator.requestLangList(context, new Translator.LangListCallback() {
            @Override
            public void loaded(LngMapObj lngMap) {
                langs.set(lngMap);
            }

            // Leaves langs null, so an error shows up as the assertNotNull below failing once
            // await's limit passes.
            @Override
            public void error(String msg) {
            }
        });
        assertNotNull(await(langs::get));
        assertTrue(langs.get().getLangKeys().contains("ES"));
        assertEquals("Français", langs.get().getLangName("FR"));

        assertEquals("ok", init("ES"));
        assertEquals("ES", Translator.getCurrentLangCode());
        assertEquals("Cancelar", Translator.translate("Cancel"));
        // A string absent from the ES table comes back unchanged.
        assertEquals("Not in the table", Translator.translate("Not in the table"));
        assertEquals("ES", server.calls("translations").get(0).get("lang").getAsString());

        // A failed init must return the server's message and keep the language already loaded, ES.
        assertEquals("Language DE not supported", init("DE"));
        assertEquals("ES", Translator.getCurrentLangCode());
    }

    @Test
    public void serverLogOnlyWhileParamsEnableIt() throws Exception {
        // Sent before server logging is enabled, so the final assertion expects no logerror
        // request from it.
        Gen.logError(context, 21, "Service Not Running", new Throwable("none running"));
        Constants.setIsServerLoggingEnabled(true);
        Gen.logMessage(context, 32, "GPS", "Fused Service is Running");
        // The supplier yields null while no logmessage call has arrived, which keeps await
        // waiting.
        List<JsonObject> logs = await(() -> server.calls("logmessage").isEmpty() ? null : server.calls("logmessage"));
        assertNotNull(logs);
        JsonObject log = logs.get(0).getAsJsonObject("logMessageObj");
        assertEquals("32", log.get("code").getAsString());
        assertEquals("GPS", log.get("error").getAsString());
        assertEquals("Fused Service is Running", log.get("extra1").getAsString());
        assertFalse(server.received().stream().anyMatch(r -> "logerror".equals(r.method)));
    }
}
