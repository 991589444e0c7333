package com.sellarel.android.driver.gochip;

/**
 * The GoChip EMV terminal as the app sets it up.
 */
public interface IGoChipSwipe {

    /**
     * Gives the terminal its gateway credentials and, with connectReader, connects the reader.
     */
    void initGoChip(String secret, String sharedSecret, boolean connectReader);
}
