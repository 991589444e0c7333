/*
 * Stand-in for the payments-core SDK's terminal callbacks (vendor SDK, not served).
 */
package com.payments.core.admin;

import com.payments.core.CoreSaleResponse;
import com.payments.core.CoreSignature;
import com.payments.core.common.enums.CoreMessage;

public interface TerminalListener {

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onMessage(CoreMessage message);

    void onSignatureRequired(CoreSignature signature);

    void onSaleResponse(CoreSaleResponse response);

    void onError(String message);
}
