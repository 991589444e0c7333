package com.sellarel.android.driver.utils.image;

/**
 * Hands the last captured image (base64) from the camera screen to the main screen.
 */
public interface ILsImageHandler {

    void setImage(String image);

    String getImage();
}
