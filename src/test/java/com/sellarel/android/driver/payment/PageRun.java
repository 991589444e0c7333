package com.sellarel.android.driver.payment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.twilio.TwilioPhone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app signed in on the known device with its dispatch page loaded (test support for the
 * payment and voice tests), and what that page receives: each script the app runs in it, in order.
 */
public final class PageRun {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final ActivityController<? extends Activity> controller;
    public final Main main;
    public final WebView web;
    public final JLimoJavaScriptInterface page;
    public final List<String> scripts = new ArrayList<>();

    private PageRun(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.main = (Main) controller.get();
        this.web = main.findViewById(R.id.webView1);
        this.page = (JLimoJavaScriptInterface) shadowOf(web).getJavascriptInterface("mainJs");
    }

    /**
     * A new app process on the known device with the given permissions, signed in, its page
     * loaded. The process-wide reader choice and phone of an earlier test are dropped first.
     */
    public static PageRun start(String... granted) throws Exception {
        AppRun.newProcess();
        Main.DEFAULT_SWIPE_DEVICE_TYPE = Main.SwipeDeviceType.IDTECH.getSwipeDeviceName();
        Main.swipeDeviceCurrentType = Main.DEFAULT_SWIPE_DEVICE_TYPE;
        java.lang.reflect.Field phone = TwilioPhone.class.getDeclaredField("instance");
        phone.setAccessible(true);
        if (phone.get(null) != null) {
            ((TwilioPhone) phone.get(null)).setInstanceNull();
        }
        AppRun.phone(AppRun.KNOWN_DEVICE, granted);
        PageRun run = new PageRun(AppRun.launch());
        AppRun.pass(500);
        AppRun.pageSignIn(run.main, AppRun.KNOWN_DEVICE, "demo");
        return run.pageLoaded();
    }

    /** The app started again by the driver who signed in before and lets it draw over other apps. */
    public PageRun restart() throws Exception {
        controller.pause().stop().destroy();
        ShadowSettings.setCanDrawOverlays(true);
        return new PageRun(AppRun.launch()).pageLoaded();
    }

    private PageRun pageLoaded() throws InterruptedException {
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("http://dispatch.example"); i++) {
            AppRun.pass(100);
        }
        AppRun.pass(500);
        // Robolectric's WebView loads nothing: the page finishing is reported as the WebView does.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        pass(500);
        return this;
    }

    /** Lets millis of the phone's time pass (main looper and clock), noting each script the page gets. */
    public void pass(long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(web).getLastLoadedUrl();
        for (long t = 0; t < millis; t += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            while (!looper.isIdle()) {
                looper.runOneTask();
                String url = shadowOf(web).getLastLoadedUrl();
                if (url != last && url != null && url.startsWith("javascript:")) {
                    scripts.add(url.substring("javascript:".length()));
                }
                last = url;
            }
            Thread.sleep(50);
        }
    }

    /** Waits up to millis for a script starting with start: the first such, or null. */
    public String await(String start, long millis) throws InterruptedException {
        for (long t = 0; t <= millis; t += 100) {
            for (String script : scripts) {
                if (script.startsWith(start)) {
                    return script;
                }
            }
            pass(100);
        }
        return null;
    }

    /** Lets the phone's time pass until the condition holds, at most millis; whether it holds. */
    public boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pass(100);
        }
        return false;
    }

    /** A bridge call as the page makes it: on a thread of its own (a binder thread on a phone). */
    public void bridge(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call, "JavaBridge");
        thread.start();
        thread.join();
        pass(300);
    }

    /** Main leaves the screen for an activity it started, and comes back once that one is done. */
    public void away(Runnable whileAway) throws InterruptedException {
        controller.pause().stop();
        whileAway.run();
        controller.restart().resume();
        pass(500);
    }

    /** The cardholder's stroke across a signature pad. */
    public static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    /** Bluetooth devices the phone is paired with. */
    public static BluetoothDevice[] paired(String... names) {
        BluetoothDevice[] devices = new BluetoothDevice[names.length];
        for (int i = 0; i < names.length; i++) {
            devices[i] = ShadowBluetoothDevice.newInstance("00:11:22:33:44:0" + i);
            shadowOf(devices[i]).setName(names[i]);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
        return devices;
    }

    /**
     * The serial link to a Bluetooth device. Robolectric gives all devices one socket; newLink ends
     * the last device's link and gives the next connection a socket of its own, as separate devices have.
     */
    public static ShadowBluetoothSocket link(BluetoothDevice device, boolean newLink) throws IOException {
        if (newLink) {
            link(device, false).getInputStreamFeeder().close();
            ShadowBluetoothDevice.reset();
        }
        return Shadow.extract(device.createRfcommSocketToServiceRecord(SERIAL_PORT));
    }

    /** A line the device sends (a card it read). */
    public static void send(BluetoothDevice device, String line) throws IOException {
        link(device, false).getInputStreamFeeder().write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        link(device, false).getInputStreamFeeder().flush();
    }

    /** What the phone has written to the device so far. */
    public static String written(BluetoothDevice device) throws IOException {
        byte[] data = new byte[link(device, false).getOutputStreamSink().available()];
        link(device, false).getOutputStreamSink().read(data);
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /** The phone's default ringtone, which a phone has and Robolectric lacks. */
    public static void ringtone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }
}
