/*
 * Stand-in for the card scanner SDK's result callbacks (vendor SDK, not served). The text passed
 * with each outcome says what happened.
 */
package com.getbouncer.cardscan.ui;

public interface CardScanActivityResultHandler {

    void cardScanned(String message, CardScanActivityResult result);

    void enterManually(String message);

    void userCanceled(String message);

    void cameraError(String message);

    void analyzerFailure(String message);

    void canceledUnknown(String message);
}
