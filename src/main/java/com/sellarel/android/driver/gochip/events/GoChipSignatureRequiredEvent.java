/*
 * Immutable carrier telling subscribers whether the GoChip sale needs a signature, together with
 * the CoreSignature object handed in; both fields are set once in the constructor and never
 * change.
 */
package com.sellarel.android.driver.gochip.events;

import com.payments.core.CoreSignature;

/**
 * Sticky event: the GoChip sale waits for the customer's signature.
 */
public class GoChipSignatureRequiredEvent {

    private final boolean signatureRequired;
    private final CoreSignature coreSignature;

    public GoChipSignatureRequiredEvent(boolean signatureRequired, CoreSignature coreSignature) {
        this.signatureRequired = signatureRequired;
        this.coreSignature = coreSignature;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public CoreSignature getCoreSignature() {
        return coreSignature;
    }
}
