package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

/**
 * Registers this device with the selected company's server ("devices.register") carrying the
 * push token stored now, so the server sends its messages to that token.
 */
public class DeviceRegistrationRpcCall {

    private final Context context;
    private final JsonRpcClient.BatchCallback callback;

    public DeviceRegistrationRpcCall(Context context, JsonRpcClient.BatchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void registerDevice() {
        ISharedPrefService prefs = SharedPrefService.getInstance(context);
        String compCd = prefs.getSelectedCompanyCd();
        String deviceId = Gen.formatTel(C2DMessaging.getDeviceId(context), CountryCode.Companion.getCountryCode());
        new DeviceRegistrationJsonRpc().processDeviceRegistrationReq(context, compCd, deviceId, prefs.getVerification(compCd),
                true, DeviceRegistrationJsonRpc.LoginUrlType.SERVER_RPC_URL, prefs.getActivationIdToken(), callback);
    }

    // After sign-out the server keeps no token for this device, so it sends it no more messages.
    public void clearNotificationToken() {
        C2DMessaging.setFirebaseRegistrationId(context, "");
        registerDevice();
    }
}
