package com.sellarel.android.driver.cc;

/**
 * The UniMag reader for the Element Express gateway: the reader's data goes to the charge as it
 * came, marked so that Main does not filter it.
 */
public class UniMagSwipeElementExpress extends UniMagSwipe {

    @Override
    protected String cardData(byte[] data) {
        return "@ElementExpress@" + super.cardData(data);
    }
}
