/*
 * Turns RamblerReader listener callbacks into updates on Main: attach state and errors become
 * swipe status text, and a read track goes straight to chargeCc with the current job id. init must
 * run first, because it stores the Main and builds the reader that startSwipeCard, stopSwipeCard
 * and onDestroy use. The Main passed to later calls is not used; the stored one is.
 */
package com.sellarel.android.driver.cc;

import com.roam.reader.RamblerReader;
import com.sellarel.android.driver.Main;

/**
 * The ROAM Rambler audio-jack reader; it reads track 2.
 */
public class Rambler implements SwipeDevice, RamblerReader.Listener {

    private Main main;
    private RamblerReader reader;

    @Override
    public void init(Main main) {
        this.main = main;
        reader = new RamblerReader(main, this);
    }

    @Override
    public void startSwipeCard(Main main) {
        reader.start();
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {
        reader.stop();
    }

    @Override
    public void onDestroy(Main main) {
        reader.stop();
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }

    @Override
    public void onReaderState(boolean attached) {
        main.postNewSwipeStatus(attached ? "Please Swipe Card" : "Please attach the card reader");
    }

    @Override
    public void onCardData(String track2) {
        main.postNewSwipeStatus("Card Processed");
        main.chargeCc(main.getJobId(), track2);
    }

    @Override
    public void onError(String message) {
        main.postNewSwipeStatus(message);
    }
}
