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

import com.google.firebase.messaging.RemoteMessage;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.payment.PageRun;
import com.sellarel.android.driver.service.FirebaseMessageService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    private static PageRun start() throws Exception {
        PageRun.ringtone();
        return PageRun.start(AppRun.ALL_PERMISSIONS);
    }

    /** The dispatcher's call, pushed as the server pushes it. */
    private static void push(VoiceServer voice) {
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("driver@fcm.example").addData("data.type", "voice")
                        .addData("data.message", AppRun.KNOWN_DEVICE).addData("data.action_url", "voice.example:" + voice.getPort())
                        .addData("data.call_back_url", "Dispatch%20Anna").build());
    }

    private static String info(PageRun run) {
        return run.main.findViewById(R.id.onHoldMsg).getVisibility() == View.VISIBLE
                ? ((TextView) run.main.findViewById(R.id.onHoldMsgText)).getText().toString() : "";
    }

    private static boolean shown(PageRun run, int id) {
        return run.main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void acceptedCallTalksFollowsTheAudioRouteHoldsAndHangsUp() throws Exception {
        // Phone calls are followed from a start on which the driver is signed in already.
        PageRun run = start().restart();
        AudioManager audio = (AudioManager) run.main.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);

        // The voice-request button asks the dispatcher (through the page) for a call.
        View request = run.main.findViewById(R.id.btnReqVoice);
        long t = SystemClock.uptimeMillis();
        request.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        request.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        run.pass(300);
        assertTrue(run.scripts.toString(), run.scripts.contains("reqVoice()"));

        try (VoiceServer voice = new VoiceServer(0)) {
            push(voice);
            assertTrue(run.until(() -> "Call from: Dispatch Anna".equals(info(run)), 5000));
            assertEquals(Collections.singletonList(AppRun.KNOWN_DEVICE), voice.getSessions());
            assertTrue(shown(run, R.id.panelPTTCall));

            run.main.findViewById(R.id.btnPTTAccept).performClick();
            run.pass(300);
            assertTrue(shown(run, R.id.panelPTT));
            assertFalse(shown(run, R.id.panelPTTCall));

            ToggleButton speaker = run.main.findViewById(R.id.btnSpeaker);
            ToggleButton bluetooth = run.main.findViewById(R.id.btnBluetooth);
            speaker.performClick();
            run.pass(300);
            assertTrue(speaker.isChecked() && audio.isSpeakerphoneOn());
            // Bluetooth takes over once the headset's audio link is up, as Android reports it.
            bluetooth.performClick();
            run.main.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                    .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
            run.pass(300);
            assertTrue(bluetooth.isChecked() && audio.isBluetoothScoOn());
            assertFalse(speaker.isChecked() || audio.isSpeakerphoneOn());

            // A phone call puts the session on hold at the server, and its end takes it off.
            TelephonyManager phone = (TelephonyManager) run.main.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            assertTrue(run.until(() -> voice.isHeld(AppRun.KNOWN_DEVICE), 3000));
            assertEquals("On Hold (In Call)", info(run));
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(run.until(() -> !voice.isHeld(AppRun.KNOWN_DEVICE), 3000));

            run.main.findViewById(R.id.btnHngUp).performClick();
            assertTrue(run.until(() -> !shown(run, R.id.panelPTT) && !shown(run, R.id.panelPTTCall) && "".equals(info(run)), 3000));
        }
    }

    @Test
    public void deniedCallEndsTheSessionAsMissed() throws Exception {
        PageRun run = start();
        try (VoiceServer voice = new VoiceServer(0)) {
            push(voice);
            assertTrue(run.until(() -> shown(run, R.id.panelPTTCall), 5000));

            run.main.findViewById(R.id.btnPTTDeny).performClick();
            assertTrue(run.until(() -> "Missed Call from: Dispatch Anna".equals(info(run)), 3000));
            assertFalse(shown(run, R.id.panelPTTCall) || shown(run, R.id.panelPTT));
        }
    }
}
