/*
 * Declares the two interfaces the main screen's pieces talk through. MainModule binds View to Main
 * and Presenter to MainPresenter, both in ActivityScope. The presenter receives its View through
 * MainPresenter_Factory's viewProvider. Neither interface carries state or behaviour of its own.
 */
package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.payments.core.CoreSignature;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.model.ETACalculationObj;
import com.sellarel.android.driver.data.model.login.CheckCompanyDeviceAuthObj;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.urlcontroller.IReactJSDocURL;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

/**
 * Contract between the main screen (Main) and its presenter (MainPresenter).
 */
public interface MainContract {

    /**
     * Calls the presenter can make on the screen; MainModule's binding makes Main the View that is
     * injected into MainPresenter.
     */
    interface View {
        void refreshView();
        void addJobsWithEtaDetails(String jobs);
        /**
         * Has the same signature as Presenter.openPopUpMenu, so a presenter can pass the job id
         * and questions string through unchanged.
         */
        void openPopUpMenu(String jobId, String questions);
        void showToastMessage();
        void performVoiceReq();
        void invertSendDriverPanic();
        void sendDriverPanic();
        void processSignature(CoreSignature signature);
        void updateDevice(SwipeDevice device);
        void setIsOptedOut(boolean value);
        void registerNetConBroadcast();
        /**
         * Takes a boxed Boolean, so callers can pass null and implementations must expect it.
         */
        void displayConnectionError(Boolean isNetworkAvailable);
        void redirectToReactJsLoginPage(String driverId);
        void requestNewReactJsToken();
        void displayActivationDialog(IMainUI.ValueCallback loginValueCallback);
        /**
         * Like displayActivationDialog, but with an error text to show alongside the login
         * callback.
         */
        void displayCompErrorDialog(IMainUI.ValueCallback loginValueCallback, String errorMessage);
        void displayErrorMessage(String error);
        void loadServerMainUrl();
        void showConnectionError();
        void setGpsPause(boolean isPause);
    }

    /**
     * Calls the screen makes on its presenter; the instance bound here is the one
     * MainPresenter_Factory builds.
     */
    interface Presenter {
        boolean checkIfNetConnected();
        void subscribe();
        void initLogin();
        void swipeCardAmount(String jobId, String amount);
        void unSubscribe();
        void registerBtnReqVoiceBt(ImageButton btnReqVoice);
        void observeDriverPanicAvailability(boolean driverPanicEnabled);
        void onFeedbackSuccessEvent();
        void openPopUpMenu(String jobId, String questions);
        void initializeGoChip();
        void toggleScreenMode(boolean isNightModeOn);
        void toggleNightMode();
        boolean getIsNightMode();
        void processSignature(CoreSignature signature);
        void jsSetOnSwipeScreen(String jobId, String onSwipeScreen);
        void jsHideSpinner();
        /**
         * Takes the listener for the JavaScript bridge; the WebView itself arrives separately
         * through initJavaScriptInterface.
         */
        void setupJavaScriptInterface(JlimoJavaScriptInterfaceListener listener);
        void setJsSharedPref(SharedPreferences prefs);
        void attachSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener prefsListener);
        void setProgressBar(ProgressDialog progressDialog);
        void initJavaScriptInterface(WebView jsInjectWebView);
        /**
         * The four charge entry points differ by the card data they carry: manual entry adds CVV
         * and zip code, submitChargeCcc adds a signature flag, and the encrypted variant takes a
         * masked number instead of the full one.
         */
        void submitChargeCcManually(String jobId, String trackData, String ccNo, String ccExp, String deviceId, String ccCvv, String ccZipCode);
        void submitChargeCcc(String jobId, String trackData, String ccNo, String ccExp, String deviceId, boolean signatureRequired);
        void submitChargeCcWebViewHTML(String jobId, String trackData, String ccNo, String ccExp, String deviceId);
        void submitChargeCcEncryptedTrackData(String jobId, String trackData, String maskedCcNum, String ccExpDtm, String deviceId);
        /**
         * Takes the concrete Main rather than View, so implementations depend on that activity
         * class.
         */
        void initReaderTask(Main main, String swipeDeviceType, SwipeDevice swipeDevice);
        void registerDeviceForMessaging();
        void updateDriverRegistrationId();
        void refreshParamsOnBackground(String authKey, String companyName, String companyId);
        void refreshParams();
        void refreshOnDemand();
        void onLoadFromReactJs(UserInfo userInfo);
        /**
         * Returns the same UserInfo type that onLoadFromReactJs, onUpdatedRefreshToken and
         * updateUserAuthCredentials receive.
         */
        UserInfo getUserInfo();
        void enableScreenOrientation(Activity activity);
        void setupCcChargeListener(CcCharge.CcChargeListener listener);
        void initCampaign(String accessToken, Activity activity);
        void onNavigate(Activity activity, NavigationType navType, String destination);
        void displayGpsCount(AppCompatTextView tvGpsCount);
        boolean checkIfGpsUploadFailedOrStaled(GpsUploadEvent gpsUploadEvent);
        long getGpsUploadTime();
        void clearLocalData();
        void setupConnnectionMonitor(AppCompatActivity activity);
        void setupDeviceInfoLogger();
        /**
         * Returns a CompInfoObj, while setSelectedCompInfoObj takes a CheckCompanyDeviceAuthObj,
         * so the value set is not of the type read back here.
         */
        CompInfoObj getSelectedCompanyObj();
        /**
         * Stores and reads back the same StructConfigParameters type, so what is stored here is
         * what getUniMagConfigProfile can return.
         */
        void storeUniMagConfigProfile(StructConfigParameters profile);
        StructConfigParameters getUniMagConfigProfile();
        void requestCountryCode();
        String getDeviceId();
        void setRefreshToken(String refreshToken);
        void onUpdatedRefreshToken(UserInfo userInfo);
        void setNextReactJsTokenUpdateDtm(long dtm);
        void observerReactJsTokenState();
        void storeActivationIDToken(String token);
        String getActivationTokenId();
        void setDeviceId(String deviceId);
        void setVerificationCode(String code, String deviceId);
        void setSelectedCompInfoObj(CheckCompanyDeviceAuthObj checkCompanyDeviceAuthObj);
        void clearAdditionalLocalData();
        String getBase64Image();
        void setPhoneNumVerification(String deviceId, boolean isSmsVerified);
        void processReactJsLogin(String companyShortName);
        void clearIDToken();
        boolean checkIfSMSVerified(String deviceId);
        void updateUserAuthCredentials(UserInfo userInfo);
        void updateScreenOrientationValue(boolean isOrientationDisabled);
        void disableOrientation(Activity activity);
        void setRefreshCompUrl(boolean shouldRefresh);
        IReactJSDocURL getReactJsDocUrls();
        void onETACalculationObj(ETACalculationObj etaCalculationObj);
        void setHasOnboarding(boolean value);
        /**
         * storeDeepLinkRef, removeDeepLinkRef and getDeepLinkRef work on one string reference.
         */
        void storeDeepLinkRef(String ref);
        void removeDeepLinkRef();
        String getDeepLinkRef();
    }
}
