package com.sellarel.android.driver.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import stubs.voice.VoiceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push-to-talk with the dispatcher: a "voice" push names the voice server; the app connects,
 * rings, and the driver accepts (talk panel with speaker, Bluetooth and hang-up; on hold during a
 * phone call) or denies (missed call).
 */
@RunWith(RobolectricTestRunner.class)
public class PushToTalkTest {

    /** The dispatcher's call, pushed as the server pushes it. */
    private static void push(VoiceServer voice) throws InterruptedException {
        AppRun.push("data.type", "voice", "data.message", AppRun.KNOWN_DEVICE, "data.action_url", "voice.example:" + voice.getPort(),
                "data.call_back_url", "Dispatch%20Anna");
    }

    /** The call panel's message, "" while it is hidden (CustomerCallTest reads it too). */
    static String info(Main main) {
        return main.findViewById(R.id.onHoldMsg).getVisibility() == View.VISIBLE
                ? ((TextView) main.findViewById(R.id.onHoldMsgText)).getText().toString() : "";
    }

    private static boolean shown(Main main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void acceptedCallTalksFollowsTheAudioRouteHoldsAndHangsUp() throws Exception {
        // Phone calls are followed from a start on which the driver is signed in already (and
        // lets the app draw over other apps).
        AppRun.signedIn(AppRun.KNOWN_DEVICE);
        int watchers = AppRun.appWatchers();
        AppRun.launched().pause().stop().destroy();
        ShadowSettings.setCanDrawOverlays(true);
        AppRun.launch();
        Main main = AppRun.pageLoaded();
        // The destroyed screen no longer watches the app; the new one does.
        assertEquals(watchers, AppRun.appWatchers());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);

        // The voice-request button asks the dispatcher (through the page) for a call.
        View request = main.findViewById(R.id.btnReqVoice);
        long t = SystemClock.uptimeMillis();
        request.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        request.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.pass(300);
        assertTrue(AppRun.scripts.toString(), AppRun.scripts.contains("reqVoice()"));

        try (VoiceServer voice = new VoiceServer(0)) {
            push(voice);
            assertTrue(AppRun.until(() -> "Call from: Dispatch Anna".equals(info(main)), 5000));
            assertEquals(Collections.singletonList(AppRun.KNOWN_DEVICE), voice.getSessions());
            assertTrue(shown(main, R.id.panelPTTCall));

            main.findViewById(R.id.btnPTTAccept).performClick();
            AppRun.pass(300);
            assertTrue(shown(main, R.id.panelPTT));
            assertFalse(shown(main, R.id.panelPTTCall));

            ToggleButton speaker = main.findViewById(R.id.btnSpeaker);
            ToggleButton bluetooth = main.findViewById(R.id.btnBluetooth);
            speaker.performClick();
            AppRun.pass(300);
            assertTrue(speaker.isChecked() && audio.isSpeakerphoneOn());
            // Bluetooth takes over once the headset's audio link is up, as Android reports it.
            bluetooth.performClick();
            main.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                    .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
            AppRun.pass(300);
            assertTrue(bluetooth.isChecked() && audio.isBluetoothScoOn());
            assertFalse(speaker.isChecked() || audio.isSpeakerphoneOn());

            // A phone call puts the session on hold at the server, and its end takes it off.
            TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            assertTrue(AppRun.until(() -> voice.isHeld(AppRun.KNOWN_DEVICE), 3000));
            assertEquals("On Hold (In Call)", info(main));
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(AppRun.until(() -> !voice.isHeld(AppRun.KNOWN_DEVICE), 3000));

            main.findViewById(R.id.btnHngUp).performClick();
            assertTrue(AppRun.until(() -> !shown(main, R.id.panelPTT) && !shown(main, R.id.panelPTTCall) && "".equals(info(main)), 3000));
        }
    }

    @Test
    public void deniedCallEndsTheSessionAsMissed() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        try (VoiceServer voice = new VoiceServer(0)) {
            push(voice);
            assertTrue(AppRun.until(() -> shown(main, R.id.panelPTTCall), 5000));

            main.findViewById(R.id.btnPTTDeny).performClick();
            assertTrue(AppRun.until(() -> "Missed Call from: Dispatch Anna".equals(info(main)), 3000));
            assertFalse(shown(main, R.id.panelPTTCall) || shown(main, R.id.panelPTT));
        }
    }
}
