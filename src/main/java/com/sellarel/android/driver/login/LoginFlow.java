/*
 * Drives device activation: it resolves a device id, makes sure a company is chosen, fetches a
 * Firebase token, registers the device and finally loads the main web page. Control moves through
 * callbacks: startAppOrRefresh leads to checkCompanyAndGetFirebase, the token service answers
 * through onFirebaseEvent, that calls sendRegister, the registration service answers in
 * onRegisterEvent, and a successful answer with loadMain set asks for params, ending in
 * onParamsEvent. The device id, the SIM flag, the retry counter and the one-shot refresh flag are
 * instance state shared across these steps. Verification codes are kept in shared preferences, one
 * per company code.
 */
package com.sellarel.android.driver.login;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.eventbus.event.DeviceNotRegisteredEvent;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class LoginFlow implements ILoginFlow, IRegisterDevice.RegisterCallback,
        IFirebaseTokenService.FirebaseTokenCallback, IRegisterDevice.ParamsCallback,
        IRegisterDevice.CompanyCallback {

    @Inject
    IAppConfig config;
    @Inject
    IRegisterDevice registration;
    @Inject
    IFirebaseTokenService firebase;
    @Inject
    ISharedPrefService sharedPrefs;
    @Inject
    ITelephonyService telephone;
    @Inject
    IMainUI ui;
    @Inject
    IRateLimiter iRateLimiter;


    private String deviceId;

    private boolean deviceIdFromSimCard;
    /**
     * One-shot flag set through setRefreshCompUrl; when true, the next checkCompanyAndGetFirebase
     * runs the company lookup despite the rate limit and then clears the flag.
     */
    private boolean isRefreshCompURL;
    /**
     * Counts activation dialogs shown since the last start or company reset; onRegisterEvent
     * applies the limit.
     */
    private int retryActivationCount;
    /**
     * Key under which the rate limiter records the time of the last company lookup, paired with
     * the 300000 ms interval below.
     */
    private final String LAST_PROCESS_REGISTRATION_API_CALL_TIME_KEY = "lastApiCallTime";
    private final long PROCESS_REGISTRATION_API_CALL_INTERVAL = 5 * 60 * 1000; // 5 minutes
    private Context context;



    /**
     * Only the context comes through this constructor; the annotated fields are assigned after
     * construction, so no flow method may run before injection finishes.
     */
    @Inject
    public LoginFlow(Context context) {
        this.context = context;
    }

    /**
     * Takes six dependencies directly instead of using field injection; the rate limiter and
     * context are not among its parameters.
     */
    public LoginFlow(IAppConfig config, IRegisterDevice registration,
                     IFirebaseTokenService firebase, ISharedPrefService sharedPrefs,
                     ITelephonyService telephone, IMainUI ui) {
        this.config = config;
        this.registration = registration;
        this.firebase = firebase;
        this.sharedPrefs = sharedPrefs;
        this.telephone = telephone;
        this.ui = ui;
    }




    /**
     * A telephony id that is non-empty and not "N/A" is marked as SIM-sourced and saved with dots
     * removed; otherwise the id last saved in shared preferences is used, which may itself be
     * absent.
     */
    private void init() {
        deviceId = telephone.getDeviceId();
        if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals("N/A")) {
            deviceIdFromSimCard = true;
            saveDeviceId(deviceId);
        } else {
            deviceId = sharedPrefs.getDeviceId();
        }
    }
    @Override
    public void resetFirebaseRegistration() {
        firebase.getFirebaseToken(false,null,this);
    }

    @Override
    public void startAppOrRefresh() {
        // init must come first because isDeviceIdSet reads the deviceId it fills; each start also
        // resets the activation retry count.
        init();
        retryActivationCount = 0;
        if (!isDeviceIdSet()) {
            showDeviceIdDialog();
        } else {
            checkCompanyAndGetFirebase();
        }
    }


    private void showDeviceIdDialog() {
        ui.showError("Activation required");
        // On null or empty input only an error is shown and the flow does not move on.
        ui.showDeviceIdDialog(deviceId -> {
            if (deviceId != null && !deviceId.isEmpty()) {
                saveDeviceId(deviceId);
                checkCompanyAndGetFirebase();
            }
            else ui.showError("Enter Valid Device ID");
        });
    }


    private boolean isDeviceIdSet() {
        return deviceId != null && !deviceId.isEmpty() && ! deviceId.equals("N/A");
    }

    // Company lookup is rate limited unless a refresh of the company URL was requested
    private void checkCompanyAndGetFirebase() {
        // A universal config with no company code chosen must pick a company first; the lookup
        // then runs from the dialog callback.
        if (config.isUniversal() && (config.getSelectedCompanyCd() == null || config.getSelectedCompanyCd().isEmpty())){
            selectCompany();
        } else {
            // Example: a second start two minutes after a lookup skips it if the limiter refuses
            // the 300000 ms interval, unless the refresh flag was set; the time is recorded only
            // when the lookup ran.
            if ( ( isRefreshCompURL || iRateLimiter.shouldAllowAction(LAST_PROCESS_REGISTRATION_API_CALL_TIME_KEY,PROCESS_REGISTRATION_API_CALL_INTERVAL)) ){
                isRefreshCompURL = false;
                processRegistration(sharedPrefs.getSelectedCompanyObj().getShortName());
                iRateLimiter.recordActionTime(LAST_PROCESS_REGISTRATION_API_CALL_TIME_KEY);
            }
                // The token request runs whether or not the lookup ran, so registration still
                // proceeds when the lookup is skipped.
                firebase.getFirebaseToken(true, 500L,this);
        }
    }

    private void selectCompany(){
        ui.showError("Select company");
        ui.showCompanyDialog(this::processRegistration);
    }
    private void processRegistration(String shortName){
        // A null answer from the lookup returns the user to company selection, so a bad short name
        // repeats the dialog instead of registering.
        registration.selectCompany(shortName, userInput -> {
            if (userInput == null) {
                selectCompany();
            } else {
                firebase.getFirebaseToken(true, 500L,this);
            }
        });
    }
    @Override
    public void onFirebaseEvent(boolean loadMain, String firebaseToken) {
        // A null token keeps whatever device token config already holds; registration is sent
        // either way.
        if(firebaseToken != null){
            config.setDeviceToken(firebaseToken);
        }
        sendRegister(loadMain);
    }
    private void sendRegister(boolean loadMain) {
        // The phone value is the C2DM device id formatted with the current country code, and the
        // verification is read back through getVerification for the selected company.
        registration.registerDeviceJson(loadMain, Gen.formatTel(C2DMessaging.getDeviceId(context), CountryCode.Companion.getCountryCode()),
                getVerification(), this);
    }
    @Override
    public void onRegisterEvent(boolean loadMain, String error, String verification) {
        // Trace: counts 0, 1 and 2 each show the activation dialog and increment, so three codes
        // can be entered; the fourth "A" answer resets the count, clears the saved company and
        // reopens company selection.
        if ("A".equals(verification)) {
            // postSticky keeps the latest event of this type for subscribers that register later,
            // as EventBus sticky events do.
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent( false));
            ui.showError("Activation required");
            if (retryActivationCount >= 3) {
                retryActivationCount = 0;
                sharedPrefs.setSelectedCompanyObj(null);
                selectCompany();
            } else {
                retryActivationCount++;
                ui.showActivationDialog(verificationCode -> {
                    // The code is saved before resending because sendRegister reads it back
                    // through getVerification.
                    saveVerification(verificationCode, config.getSelectedCompanyCd());
                    sendRegister(loadMain);
                });
            }
        } else if(error != null && ! error.isEmpty()){
            // Clearing the stored code makes the next attempt start without one; the event flag is
            // true only when the error text ends with " not set up".
            saveVerification("",config.getSelectedCompanyCd());
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent(error.endsWith(" not set up")));
            ui.showError(error);
        } else {
            // On success the returned verification replaces the stored one, and params are loaded
            // only when loadMain is true.
            EventBus.getDefault().postSticky(new DeviceNotRegisteredEvent(false));
            saveVerification(verification, config.getSelectedCompanyCd());
            if (loadMain) {
                registration.loadParamsJson( this);
            }
        }
    }
    @Override
    public void onParamsEvent(String error) {
        // A non-empty error stops the flow on a message; only a null or empty error loads the main
        // URL.
        if(error != null && ! error.isEmpty()){
            ui.showError(error);
        } else {
            ui.webViewLoadMainUrl();
        }

    }


    private void saveVerification(String newVerificationCode, String compName) {
        sharedPrefs.setVerification(newVerificationCode,compName);
    }

    private void saveDeviceId(String deviceId) {
        // String.replace removes every dot, e.g. "12.34.5" becomes "12345"; the cleaned id updates
        // both the field and shared preferences.
        if (deviceId.contains(".")) {
            deviceId = deviceId.replace(".", "");
        }
        this.deviceId = deviceId;
        sharedPrefs.setDeviceId(deviceId);
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean isDeviceIdFromSimCard() {
        return deviceIdFromSimCard;
    }

    // Without a stored verification, a device id taken from the SIM card is sent as "ANDROID_TEL"
    public String getVerification() {
        // The stored value is looked up by company code, so changing the selected company changes
        // which code is returned.
        String verificationVal = sharedPrefs.getVerification(config.getSelectedCompanyCd());
            if ((verificationVal == null || verificationVal.isEmpty()) && isDeviceIdFromSimCard())
            return "ANDROID_TEL";
        else return verificationVal;
    }

    @Override
    public void onCompanySelected(String shortName) {
        // The short name is not used; registration is sent with loadMain true, which leads on to
        // params and the main page.
        sendRegister(true);
    }

    @Override
    public void loginWithCompName(String shortName) {
       // Goes straight to the company lookup, bypassing both the rate limiter and the
       // universal-company check.
       processRegistration(shortName);
    }

    @Override
    public void setRefreshCompUrl(boolean isRefresh) {
        isRefreshCompURL = isRefresh;
    }
}
