/*
 * Stand-in for the payments-core SDK's sale request (vendor SDK, not served).
 */
package com.payments.core;

import com.payments.core.common.enums.CoreTransactionInputMethod;
import com.payments.core.common.enums.SignatureCollection;

import java.math.BigDecimal;

public class CoreSale {

    private final BigDecimal amount;
    private final String reference;
    private CoreTransactionInputMethod transactionInputMethod;
    private SignatureCollection signatureCollection;

    public CoreSale(BigDecimal amount, String reference) {
        this.amount = amount;
        this.reference = reference;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public void setSignatureCollection(SignatureCollection signatureCollection) {
        this.signatureCollection = signatureCollection;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public SignatureCollection getSignatureCollection() {
        return signatureCollection;
    }
}
