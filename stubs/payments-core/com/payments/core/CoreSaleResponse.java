/*
 * Stand-in for the payments-core SDK's result of an approved sale (vendor SDK, not served). The
 * field names are the keys of its JSON form.
 */
package com.payments.core;

public class CoreSaleResponse {

    private final String uniqueRef;
    private final String authorizedAmount;
    private final String approvalCode;
    private final String cardNumber;
    private final String avsResponseCode;
    private final String bankResponseCode;
    private final String expiryDate;
    private final String dateTime;
    private final String code;

    public CoreSaleResponse(String uniqueRef, String authorizedAmount, String approvalCode, String cardNumber,
                            String expiryDate, String dateTime) {
        this.uniqueRef = uniqueRef;
        this.authorizedAmount = authorizedAmount;
        this.approvalCode = approvalCode;
        this.cardNumber = cardNumber;
        this.avsResponseCode = "Y";
        this.bankResponseCode = "00";
        this.expiryDate = expiryDate;
        this.dateTime = dateTime;
        this.code = "A";
    }
}
