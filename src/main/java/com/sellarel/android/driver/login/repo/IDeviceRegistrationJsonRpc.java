/*
 * Contract for sending a device registration request. DeviceRegistrationJsonRpc reports its result
 * and any failure through the supplied BatchCallback rather than a return value.
 */
package com.sellarel.android.driver.login.repo;

import android.content.Context;

import com.sellarel.android.driver.allshared.JsonRpcClient;

public interface IDeviceRegistrationJsonRpc {
    void processDeviceRegistrationReq(Context context, String compName, String deviceId, String verification,
                                             boolean useMainUrl, DeviceRegistrationJsonRpc.LoginUrlType loginUrlType, String activationIdToken, JsonRpcClient.BatchCallback callback) ;
}
