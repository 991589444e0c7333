/*
 * Stand-in for the card scanner SDK's scanned card (vendor SDK, not served).
 */
package com.getbouncer.cardscan.ui;

public class CardScanActivityResult {

    private final String pan;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvc;

    CardScanActivityResult(String pan, String expiryMonth, String expiryYear, String cvc) {
        this.pan = pan;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCvc() {
        return cvc;
    }
}
