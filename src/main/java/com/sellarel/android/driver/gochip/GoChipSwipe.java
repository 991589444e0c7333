/*
 * Drives the process-wide AndroidTerminal and relays its callbacks to the greenrobot EventBus.
 * Credentials are set only in initGoChip; init and startSwipeCard re-register this object as
 * listener, and startSwipeCard also connects. Connection and message reports are plain posts, so
 * only current subscribers get them, while signature, sale and error results are sticky.
 */
package com.sellarel.android.driver.gochip;

import android.content.Context;

import com.google.gson.Gson;
import com.payments.core.CoreSaleResponse;
import com.payments.core.CoreSignature;
import com.payments.core.admin.AndroidTerminal;
import com.payments.core.admin.TerminalListener;
import com.payments.core.common.enums.CoreMessage;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * The GoChip EMV reader. The sale itself is started by the presenter on the terminal; this class
 * sets the terminal up, connects the reader for the swipe screen and turns the terminal's reports
 * into the events Main follows.
 */
public class GoChipSwipe implements IGoChipSwipe, SwipeDevice, TerminalListener {

    @Inject
    IRxEventBus iRxEventBus;

    public GoChipSwipe() {
    }

    /**
     * Dagger calls this constructor and then fills iRxEventBus by field injection; the no-arg
     * constructor gets no injection on its own.
     */
    @Inject
    public GoChipSwipe(Context context) {
    }

    @Override
    public void initGoChip(String secret, String sharedSecret, boolean connectReader) {
        // Credentials are set before the listener and the optional connect, so a connection opened
        // here already has them.
        AndroidTerminal.getInstance().setCredentials(secret, sharedSecret);
        AndroidTerminal.getInstance().setListener(this);
        if (connectReader) {
            AndroidTerminal.getInstance().connectDevice();
        }
    }

    @Override
    public void init(Main main) {
        AndroidTerminal.getInstance().setListener(this);
    }

    @Override
    public void startSwipeCard(Main main) {
        // The status text goes to the swipe screen before connecting, and setListener is repeated
        // so this connection reports to this object.
        main.postNewSwipeStatus("Please Connect Reader to Swipe");
        AndroidTerminal.getInstance().setListener(this);
        AndroidTerminal.getInstance().connectDevice();
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {

    }

    @Override
    public void onDestroy(Main main) {
        AndroidTerminal.getInstance().disconnectDevice();
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }

    @Override
    public void onDeviceConnected() {
        EventBus.getDefault().post(new BluetoothDeviceConnectedEvent(true));
    }

    @Override
    public void onDeviceDisconnected() {
        EventBus.getDefault().post(new BluetoothDeviceConnectedEvent(false));
        // Two events: the connection state, then a card event with fixed text, so card-status
        // subscribers see the drop like any other terminal message.
        EventBus.getDefault().post(new GoChipCardEvent("GO_CHIP_DISCONNECTED"));
    }

    @Override
    public void onMessage(CoreMessage message) {
        EventBus.getDefault().post(new GoChipCardEvent(message.name()));
    }

    @Override
    public void onSignatureRequired(CoreSignature signature) {
        EventBus.getDefault().postSticky(new GoChipSignatureRequiredEvent(true, signature));
    }

    @Override
    public void onSaleResponse(CoreSaleResponse response) {
        // Sticky, so a screen that subscribes later still receives the sale until it is removed;
        // the response is turned into JSON text with a new Gson.
        EventBus.getDefault().postSticky(new GoChipSaleResponseEvent(true, new Gson().toJson(response)));
    }

    @Override
    public void onError(String message) {
        EventBus.getDefault().postSticky(new GoChipErrorEvent(true, message));
    }
}
