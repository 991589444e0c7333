/*
 * Stand-in for the payments-core SDK's sale progress messages (vendor SDK, not served).
 */
package com.payments.core.common.enums;

public enum CoreMessage {
    SCAN_STARTED, PRESENT_CARD, INSERT_SWIPE_OR_TRY_ANOTHER_CARD, GOING_ONLINE, DECLINED
}
