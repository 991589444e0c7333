package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;

/**
 * A reader that can also print, e.g. the card receipt.
 */
public interface PrintDevice {

    void print(String text, Main main);
}
