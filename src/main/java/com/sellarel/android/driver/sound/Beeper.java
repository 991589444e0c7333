package com.sellarel.android.driver.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays a short alert beep on the notification stream.
 */
public class Beeper {

    private static final int BEEP_MS = 500;

    public Beeper() {
    }

    public void playBeep() {
        try {
            ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, BEEP_MS);
            new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, BEEP_MS + 100);
        } catch (RuntimeException e) {
            // no audio device for tones
        }
    }
}
