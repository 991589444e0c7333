/*
 * SwipeDevice for a card reader driven by PGSwipeController. init builds the controller, and the
 * swipe calls start, cancel or deactivate its device. Main passes the controller's device
 * callbacks on to this class, which posts a status text for each. A swiped card's track text is
 * charged through Main's chargeCc.
 */
package com.sellarel.android.driver.cc;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.SafeWebServices.PaymentGateway.PGSwipeDevice;
import com.SafeWebServices.PaymentGateway.PGSwipedCard;
import com.sellarel.android.driver.Main;

/**
 * The NMI audio-jack reader. Main is the controller's listener and hands each callback on to
 * this device.
 */
public class PGSwipe implements SwipeDevice {

    private Main main;
    private PGSwipeController controller;

    @Override
    public void init(Main main) {
        this.main = main;
        // Main is passed for both constructor arguments. init must run before the other
        // SwipeDevice calls, since they all use controller.
        controller = new PGSwipeController(main, main);
    }

    @Override
    public void startSwipeCard(Main main) {
        main.postNewSwipeStatus("Connecting");
        controller.getDevice().beginSwipe();
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {
        controller.getDevice().cancelSwipe();
    }

    @Override
    public void onDestroy(Main main) {
        controller.getDevice().deactivate();
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }

    public void onDeviceActivationFinished(PGSwipeDevice device) {
        main.postNewSwipeStatus("Card reader ready");
    }

    public void onDeviceConnected(PGSwipeDevice device) {
        main.postNewSwipeStatus("Card reader connected");
    }

    public void onDeviceDeactivated(PGSwipeDevice device) {
        main.postNewSwipeStatus("Card reader off");
    }

    public void onDeviceDisconnected(PGSwipeDevice device) {
        main.postNewSwipeStatus("Please attach the card reader");
    }

    public void onDeviceReadyForSwipe(PGSwipeDevice device) {
        main.postNewSwipeStatus("Please Swipe Card");
    }

    public void onDeviceUnreadyForSwipe(PGSwipeDevice device, PGSwipeDevice.ReasonUnreadyForSwipe reason) {
        // Other unready reasons leave the shown status as it is.
        if (reason == PGSwipeDevice.ReasonUnreadyForSwipe.DISCONNECTED) {
            main.postNewSwipeStatus("Please attach the card reader");
        }
    }

    public void onSwipedCard(PGSwipedCard card, PGSwipeDevice device) {
        // Track 1 is used when present; otherwise track 2 is used.
        String track = card.getTrack1() != null ? card.getTrack1() : card.getTrack2();
        if (track == null) {
            main.postNewSwipeStatus("Bad read, please swipe again");
            // Starts another swipe so the driver can try again without reopening the screen.
            device.beginSwipe();
            return;
        }
        main.postNewSwipeStatus("Card Processed");
        // The raw track text is charged for the job Main currently holds.
        main.chargeCc(main.getJobId(), track);
    }
}
