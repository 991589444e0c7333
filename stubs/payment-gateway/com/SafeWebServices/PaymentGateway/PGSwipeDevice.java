/*
 * Stand-in for the NMI Payment Gateway SDK's audio-jack card reader (vendor SDK, not served).
 * The reader counts as attached while the phone reports a wired headset. A card passes through
 * the armed reader with swipe(tracks), the raw text the magnetic head would read.
 */
package com.SafeWebServices.PaymentGateway;

import android.content.Context;
import android.media.AudioManager;

public class PGSwipeDevice {

    public enum ReasonUnreadyForSwipe { DISCONNECTED, CANCELED }

    private static PGSwipeDevice armed;

    private final Context context;
    private final PGSwipeController.SwipeListener listener;
    private boolean connected;

    PGSwipeDevice(Context context, PGSwipeController.SwipeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Checks the jack, activates a newly attached reader and arms it for one card. */
    public void beginSwipe() {
        boolean attached = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        if (attached && !connected) {
            connected = true;
            listener.onDeviceConnected(this);
            listener.onDeviceActivationFinished(this);
        } else if (!attached && connected) {
            connected = false;
            listener.onDeviceDisconnected(this);
        }
        if (!connected) {
            listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.DISCONNECTED);
            return;
        }
        armed = this;
        listener.onDeviceReadyForSwipe(this);
    }

    public void cancelSwipe() {
        if (armed == this) {
            armed = null;
            listener.onDeviceUnreadyForSwipe(this, ReasonUnreadyForSwipe.CANCELED);
        }
    }

    public void deactivate() {
        cancelSwipe();
        if (connected) {
            connected = false;
            listener.onDeviceDeactivated(this);
        }
    }

    /** The card passing the head of the armed reader; without an armed reader nothing is read. */
    public static void swipe(String tracks) {
        PGSwipeDevice device = armed;
        if (device != null) {
            armed = null;
            device.listener.onSwipedCard(new PGSwipedCard(tracks), device);
        }
    }
}
