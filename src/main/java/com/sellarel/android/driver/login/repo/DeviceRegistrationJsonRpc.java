/*
 * Sends the device registration request as a one-call JSON-RPC batch named devices.register.
 * Device fields, including the Firebase token and UUID read through C2DMessaging, fill a
 * RegistrationDeviceObj. That object is serialized with Gson and nested under a device key in the
 * params. The LoginUrlType picks the target, and every outcome, including local failures, goes to
 * the given BatchCallback.
 */
package com.sellarel.android.driver.login.repo;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.driver.jsonrpc.registration.RegistrationDeviceObj;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrationJsonRpc implements IDeviceRegistrationJsonRpc {



    @Inject
    public DeviceRegistrationJsonRpc() {
    }


    @Override
    public void processDeviceRegistrationReq(Context context, String compName, String deviceId, String verification,
                                             boolean useMainUrl, LoginUrlType loginUrlType, String activationIdToken, JsonRpcClient.BatchCallback callback) {
        try {
            JsonRpcClient.Call call = new JsonRpcClient.Call("devices.register");

            JSONObject params = new JSONObject();
            RegistrationDeviceObj obj = new RegistrationDeviceObj();
            obj.setDevice_id(deviceId);
            obj.setVerification(verification);
            obj.setDevice_type(Config.DEVICE_TYPE);
            String token = C2DMessaging.getFirebaseToken(context);
            obj.setRegistration_token(token);
            obj.setDevice_uuid(C2DMessaging.getUUID(context));
            obj.setOs_version(Config.getOsVersion());
            obj.setCompany(compName);
            obj.setConfig_version("2");
            obj.setApp_version(Config.APP_VERSION);
            obj.setId_token(activationIdToken);

            // Gson produces JSON text, which is reparsed into an org.json JSONObject so it can sit
            // inside the org.json params.
            JSONObject result = new JSONObject(new Gson().toJson(obj));
            params.put("device", result);
            call.setParams(params);
            List<JsonRpcClient.Call> calls = new ArrayList<>();
            calls.add(call);

            String url = "";

            // UNIVERSAL_LOGIN_URL uses a fixed address. SERVER_RPC_URL reads
            // Config.getServerUrls() and leaves url empty when that returns null.
            switch (loginUrlType){
                case UNIVERSAL_LOGIN_URL: url = "http://driverlogin.example:8091/driverlogin/login"; break;
                case SERVER_RPC_URL: if(Config.getServerUrls() != null) url = Config.getServerUrls().SERVER_RPC_URL; break;
            }

            if ( url != null && (! url.isEmpty())) {
                new AuthenticatedJsonRpcJavaClient(url).callBatch(calls, callback);
            }
            else{
                // A missing URL is reported through onError with index 0 and code 0 instead of
                // sending, so callers handle it like a failed call.
                callback.onError(0, new JsonRpcException(0, "Empty URL"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON building failures are reported the same way and carry the exception message.
            callback.onError(0, new JsonRpcException(0, e.getMessage()));
        }
    }

    public enum LoginUrlType{
        UNIVERSAL_LOGIN_URL, SERVER_RPC_URL
    }
}
