/*
 * Drives the login-time server calls: selecting a company, registering the device and loading
 * device parameters. Each call is sent asynchronously and answered through the caller's callback.
 * selectCompany targets the universal login URL and remembers the company name, which
 * registerDeviceJson reuses when it registers against the server RPC URL. loadParamsJson fetches
 * parameters through ILoadParamHelper and copies some of them into static Main fields. All three
 * retry on a connection error while Config.backupServerUrls is set, toggle the global
 * Config.isUsingBackupUrl flag and share one retryCount.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.sellarel.driver.jsonrpc.registration.RegistrationDeviceObj;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice implements IRegisterDevice {

    /**
     * Retries allowed after the first attempt. Starting from 0, failures one to three each retry
     * and raise the count to 3, and the fourth failure gives up, so at most four requests go out.
     */
    private static final int MAX_TRY = 3;
    /**
     * Only an exception with exactly this message is retried; any other message ends the flow at
     * once.
     */
    private static final String CONNECTION_ERROR =  "Connection Error";

    @Inject
    public RegisterDevice(Context context) {
        this.context = context;
    }

    private Context context;
    @Inject
    IDeviceRegistrationJsonRpc registrationJsonRpc;
    @Inject
    ISelectCompany compResultCallBacks;
    /**
     * Set by selectCompany and preferred by registerDeviceJson over the stored company; it stays
     * empty until a company is selected.
     */
    private String companyName = "";

    @Inject
    ISharedPrefService iSharedPrefService;
    @Inject
    ILoadParamHelper iLoadParamHelper;

    /**
     * Passed to the company result handler. registerDeviceJson resets it to true, and nothing here
     * sets it false.
     */
    private boolean isUsingMainUrl = true;


    private String getActivationIdToken() {
        return iSharedPrefService.getActivationIdToken();
    }


    /**
     * Shared by all three flows, so retries spent in one reduce those left for another until
     * something resets the count to 0.
     */
    private int retryCount = 0;
    @Override
    public void selectCompany(String compName, CompanyCallback callback) {
        companyName = compName;

        String deviceId = C2DMessaging.getDeviceId(context);
        String verification = C2DMessaging.getVerification(context);

        // Sends to the fixed universal login address rather than a configured server URL.
        registrationJsonRpc.processDeviceRegistrationReq(context, compName, deviceId, verification, false,
                DeviceRegistrationJsonRpc.LoginUrlType.UNIVERSAL_LOGIN_URL , getActivationIdToken(),
                new JsonRpcClient.BatchCallback() {


                    @Override
                    public void onData(Object[] data) {
                        Object obj = data[0];
                        if (obj != null) {
                            retryCount = 0;
                            JSONObject jsonObject = (JSONObject) obj;
                            // A successful response restores the full retry budget before the
                            // company result handler takes over the callback.
                            compResultCallBacks.onCompResultCallBack(jsonObject, callback, isUsingMainUrl);
                        } else {
                           callback.onCompanySelected(null);
                        }
                    }

                    @Override
                    public void onError(int callItemIndex, JsonRpcException caught) {
                        if (caught != null) {

                            if (CONNECTION_ERROR.equals(caught.getMessage())) {

                                // When the budget is spent, the counter and backup flag are reset
                                // so a later call starts fresh, and the caller gets null.
                                if (retryCount == MAX_TRY){
                                    retryCount = 0;
                                    Config.isUsingBackupUrl = false;
                                    callback.onCompanySelected(null);
                                } else if (Config.backupServerUrls != null){
                                    Config.isUsingBackupUrl = true;
                                    retryCount++;
                                    // Recursion passes the same callback, so intermediate failures
                                    // never reach the caller.
                                    selectCompany(compName, callback);
                                }
                                else {
                                    callback.onCompanySelected(null);
                                }
                            } else {
                                callback.onCompanySelected(null);
                            }
                        } else {
                            callback.onCompanySelected(null);
                        }
                    }
                });
    }



    @Override
    public void registerDeviceJson(boolean isMainUrl, String deviceId, String verification, RegisterCallback callback) {

        // The flag is reset here whatever isMainUrl the caller passed.
        isUsingMainUrl = true;

        String compName = "";

        // If selectCompany has not run on this instance, the name falls back to the stored
        // selected company, and an empty name is sent if neither exists.
        if (companyName != null && !companyName.isEmpty())
            compName = companyName;
        else {
            CompInfoObj compInfoObj = iSharedPrefService.getSelectedCompanyObj();

            if (compInfoObj != null && compInfoObj.getSystem_comp() != null) {
                compName = compInfoObj.getSystem_comp();
                // The stored company's URL configuration is built before the request, which then
                // goes to Config's server RPC URL.
                CompUrlConfiguration compUrlConfiguration = new CompUrlConfiguration(compInfoObj);
                compUrlConfiguration.buildCompUrl();
            }
        }


        registrationJsonRpc.processDeviceRegistrationReq(context, compName, deviceId, verification, isMainUrl,
                DeviceRegistrationJsonRpc.LoginUrlType.SERVER_RPC_URL, getActivationIdToken(),
                new JsonRpcClient.BatchCallback() {

                    @Override
                    public void onError(int callIndex, JsonRpcException caught) {
                        // Same retry rule as selectCompany, but the final failure goes to
                        // processRegisterEvent with the exception.
                        if(CONNECTION_ERROR.equals(caught.getMessage())){
                            if (retryCount == MAX_TRY) {
                                retryCount = 0;
                                Config.isUsingBackupUrl = false;
                                processRegisterEvent(callback, caught);
                            } else if (Config.backupServerUrls != null) {
                                Config.isUsingBackupUrl = true;
                                retryCount++;
                                registerDeviceJson(isMainUrl, deviceId, verification, callback);
                            } else {
                                processRegisterEvent(callback, caught);
                            }
                        }
                        else{
                            processRegisterEvent(callback, caught);
                        }
                    }

                    @Override
                    public void onData(Object[] data) {
                        if (data[0] != null) {
                            JSONObject jsonObject = (JSONObject) data[0];

                            JsonParser parser = new JsonParser();
                            Gson gson = new Gson();

                            // The org.json result is turned back into text and parsed into a Gson
                            // tree so Gson can map it onto RegistrationDeviceObj.
                            JsonElement element = parser.parse(jsonObject.toString());
                            RegistrationDeviceObj registrationDeviceObj = gson.fromJson(element, RegistrationDeviceObj.class);

                            callback.onRegisterEvent(isMainUrl, registrationDeviceObj.getError(), registrationDeviceObj.getVerification());
                        }
                    }
                });
    }



    /**
     * Failures are reported with isMainUrl false, the exception message as the error and an empty
     * verification. A null callback is ignored.
     */
    private void processRegisterEvent(RegisterCallback callback, JsonRpcException caught) {
        if (callback != null)
            callback.onRegisterEvent(false, caught.getMessage(), "");
    }



    @Override
    public void loadParamsJson(ParamsCallback callback) {

        final String deviceId = C2DMessaging.getDeviceId(context);

        iLoadParamHelper.getParams(deviceId, new JsonRpcClient.BatchCallback() {

            @Override
            public void onData(Object[] result) {
                try {
                    // A JSONException while building ParamsObj counts as a retryable failure with
                    // no exception, so giving up reports the default text.
                    JSONObject obj = (JSONObject) result[0];
                    ParamsObj paramsObj = new ParamsObj(obj);
                    retryCount = 0;

                    // These static fields are written before the callback runs, so its handler can
                    // already read them.
                    Main.notificationService = paramsObj.getNotificationService();
                    Main.compName = paramsObj.getSysComp();
                    callback.onParamsEvent(paramsObj.getError());
                } catch (JSONException e) {
                    loadParamRetry(null, callback);
                }
            }

            @Override
            public void onError(int callIndex, JsonRpcException caught) {
                // Only a connection error retries. Other errors, or a null exception, report their
                // message or the default text straight away.
                if (caught != null && caught.getMessage().equals(CONNECTION_ERROR)) {
                    loadParamRetry(caught, callback);
                }
                else {
                    String errorMsg = caught != null ? caught.getMessage() : "Could not load parameters";
                    callback.onParamsEvent(errorMsg);
                }

            }
        });
    }

    private void loadParamRetry(JsonRpcException ex, ParamsCallback paramsCallback) {
        if (retryCount == MAX_TRY) {
            retryCount = 0;
            Config.isUsingBackupUrl = false;
            paramsCallback.onParamsEvent(ex != null ? ex.getMessage() : "Could not load parameters");
        } else if (Config.backupServerUrls != null) {
            // With backup URLs configured, the whole loadParamsJson call is repeated with the
            // backup flag on.
            Config.isUsingBackupUrl = true;
            retryCount++;
            loadParamsJson(paramsCallback);
        } else {
            // Without backup URLs, a connection failure ends at once with a prompt to refresh.
            paramsCallback.onParamsEvent("No connection.. Hit [REFRESH] to retry");
        }
    }

}
