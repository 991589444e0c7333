/*
 * Stand-in for the payments-core SDK's signature choice (vendor SDK, not served). AUTOMATIC asks
 * for a signature when the amount reaches the terminal's signature limit.
 */
package com.payments.core.common.enums;

public enum SignatureCollection {
    AUTOMATIC
}
