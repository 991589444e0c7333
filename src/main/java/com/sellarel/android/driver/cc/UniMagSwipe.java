/*
 * Bridges uniMagReader callbacks to Main: connection, prompt and card messages become swipe status
 * text, and card bytes are turned into a string by cardData and handed to main.post for charging.
 * Subclasses change only readerType and cardData. init reads readerType once when it builds the
 * reader, and the card callback calls cardData. init must come first, because it stores the main
 * and the reader that every other method uses.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

/**
 * The ID TECH UniMag audio-jack reader. It connects with the profile Main stored; a profile found
 * by auto-configuration is posted so Main stores it for the next start.
 */
public class UniMagSwipe implements SwipeDevice, uniMagReaderMsg {

    private Main main;
    private uniMagReader reader;

    /**
     * Read only in init when the reader is built, so an override takes effect for readers created
     * after it.
     */
    protected uniMagReader.ReaderType readerType() {
        return uniMagReader.ReaderType.UNIMAG;
    }

    /** The track data handed to the charge. */
    protected String cardData(byte[] data) {
        // Each byte becomes one character; bytes above 127 are not valid US-ASCII and decode to
        // the replacement character.
        return new String(data, StandardCharsets.US_ASCII);
    }

    @Override
    public void init(Main main) {
        this.main = main;
        reader = new uniMagReader(this, main, readerType());
        reader.connectWithProfile(main.getUniMagConfigProfile());
    }

    @Override
    public void startSwipeCard(Main main) {
        // If the reader refuses the swipe request, it reconnects with the stored profile. The
        // swipe then starts from onReceiveMsgConnected, but only while Main reports the swipe
        // screen.
        if (!reader.startSwipeCard()) {
            reader.connectWithProfile(main.getUniMagConfigProfile());
        }
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {
        reader.stopSwipeCard();
    }

    @Override
    public void onDestroy(Main main) {
        reader.release();
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }

    @Override
    public void onReceiveMsgConnected() {
        main.postNewSwipeStatus("Card reader connected");
        // A connection can arrive at any time, so the swipe starts here only if the swipe screen
        // is showing.
        if (main.isOnSwipeScreen()) {
            reader.startSwipeCard();
        }
    }

    @Override
    public void onReceiveMsgDisconnected() {
        main.postNewSwipeStatus("Please attach the card reader");
    }

    @Override
    public void onReceiveMsgToSwipeCard() {
        main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
    }

    @Override
    public void onReceiveMsgCardData(byte[] cardData) {
        main.postNewSwipeStatus("Card Processed");
        String track = cardData(cardData);
        // The charge is posted through main rather than called in this callback; track is captured
        // as a local for the lambda.
        main.post(() -> main.chargeCc(main.getJobId(), track));
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile) {
        EventBus.getDefault().post(new UniMagConfigProfileEvent(profile));
    }
}
