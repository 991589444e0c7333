/*
 * Stand-in for the payments-core SDK's signature request (vendor SDK, not served): the sale that
 * waits for the cardholder's signature. It travels in an Intent, so it carries only the sale's
 * reference and amount and answers through the terminal.
 */
package com.payments.core;

import com.payments.core.admin.AndroidTerminal;

import java.io.Serializable;

public class CoreSignature implements Serializable {

    private final String reference;
    private final String amount;

    public CoreSignature(String reference, String amount) {
        this.reference = reference;
        this.amount = amount;
    }

    public String getReference() {
        return reference;
    }

    public String getAmount() {
        return amount;
    }

    /** Hands the signature image (PNG) to the sale. */
    public void submit(byte[] png) {
        AndroidTerminal.getInstance().signatureDone(reference, png);
    }

    public void cancel() {
        AndroidTerminal.getInstance().signatureDone(reference, null);
    }
}
