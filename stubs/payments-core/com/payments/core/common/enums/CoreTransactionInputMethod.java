/*
 * Stand-in for the payments-core SDK's card input choice (vendor SDK, not served).
 */
package com.payments.core.common.enums;

public enum CoreTransactionInputMethod {
    SWIPE_OR_INSERT_OR_TAP
}
