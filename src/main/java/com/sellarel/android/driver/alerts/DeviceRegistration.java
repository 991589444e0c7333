package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.login.services.FirebaseTokenService;

import javax.inject.Inject;

/**
 * Push registration: fetches the device's Firebase token (stored by FirebaseTokenService) and
 * registers the device with it; updateDriverRegistrationId sends the token stored now.
 */
public class DeviceRegistration implements IDeviceRegistration {

    private final Context context;

    @Inject
    public DeviceRegistration(Context context) {
        this.context = context;
    }

    @Override
    public void registerDeviceForMessaging() {
        new FirebaseTokenService(context).getFirebaseToken(false, null, (loadMain, token) -> updateDriverRegistrationId());
    }

    @Override
    public void updateDriverRegistrationId() {
        new DeviceRegistrationRpcCall(context, new JsonRpcClient.BatchCallbackImpl() {
        }).registerDevice();
    }
}
