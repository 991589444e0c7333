package com.sellarel.android.driver.utils.image;

import javax.inject.Inject;

/**
 * Keeps the last captured image as base64 text ("" when the capture was canceled).
 */
public class LsImageHandler implements ILsImageHandler {

    private volatile String image;

    @Inject
    public LsImageHandler() {
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getImage() {
        return image;
    }
}
