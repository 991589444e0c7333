/*
 * Stand-in for the ROAM Rambler audio-jack card reader SDK (vendor SDK, not served).
 * The reader counts as attached while the phone reports a wired headset; it reads track 2 only.
 * A card passes through the started reader with swipe(tracks), the raw text the head reads.
 */
package com.roam.reader;

import android.content.Context;
import android.media.AudioManager;

public class RamblerReader {

    public interface Listener {
        void onReaderState(boolean attached);

        void onCardData(String track2);

        void onError(String message);
    }

    private static RamblerReader started;

    private final Context context;
    private final Listener listener;

    public RamblerReader(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        boolean attached = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        started = attached ? this : null;
        listener.onReaderState(attached);
    }

    public void stop() {
        if (started == this) {
            started = null;
        }
    }

    /** The card passing the head of the started reader; without one nothing is read. */
    public static void swipe(String tracks) {
        RamblerReader reader = started;
        if (reader == null) {
            return;
        }
        int from = tracks.indexOf(';');
        int to = from < 0 ? -1 : tracks.indexOf('?', from);
        if (to < 0) {
            reader.listener.onError("Bad read, please swipe again");
        } else {
            started = null;
            reader.listener.onCardData(tracks.substring(from, to + 1));
        }
    }
}
