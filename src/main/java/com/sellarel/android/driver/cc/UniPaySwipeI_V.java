package com.sellarel.android.driver.cc;

import IDTech.MSR.uniMag.uniMagReader;

/**
 * The ID TECH UniPay I/V audio-jack reader; it needs no audio profile.
 */
public class UniPaySwipeI_V extends UniMagSwipe {

    @Override
    protected uniMagReader.ReaderType readerType() {
        return uniMagReader.ReaderType.UNIPAY_I_V;
    }
}
