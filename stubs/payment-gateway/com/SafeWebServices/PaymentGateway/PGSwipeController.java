/*
 * Stand-in for the NMI Payment Gateway mobile SDK's swipe controller (vendor SDK, not served).
 * It owns one audio-jack reader (PGSwipeDevice) and reports to the SwipeListener.
 */
package com.SafeWebServices.PaymentGateway;

import android.content.Context;

public class PGSwipeController {

    public interface SwipeListener {
        void onDeviceActivationFinished(PGSwipeDevice device);

        void onDeviceConnected(PGSwipeDevice device);

        void onDeviceDeactivated(PGSwipeDevice device);

        void onDeviceDisconnected(PGSwipeDevice device);

        void onDeviceReadyForSwipe(PGSwipeDevice device);

        void onDeviceUnreadyForSwipe(PGSwipeDevice device, PGSwipeDevice.ReasonUnreadyForSwipe reason);

        void onSwipedCard(PGSwipedCard card, PGSwipeDevice device);
    }

    private final PGSwipeDevice device;

    public PGSwipeController(Context context, SwipeListener listener) {
        device = new PGSwipeDevice(context, listener);
    }

    public PGSwipeDevice getDevice() {
        return device;
    }
}
