/*
 * Declares the callbacks through which the JavaScript bridge hands page requests to native code.
 * They cover card reading and charging, signatures, GPS, navigation, printing, sound, dialogs and
 * login token handling. Most arguments arrive as strings or booleans, so parsing and validating
 * them is left to the implementation. Only getCurLocAccuracy and getCurLocAge return a value;
 * every other method is void.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.os.Handler;

import com.sellarel.android.driver.data.model.login.ReactJsTokenErrorObj;
import com.sellarel.android.driver.data.model.login.UserInfo;

public interface JlimoJavaScriptInterfaceListener
{

	void onStartCardReader();

	void onCheckAppVersion();

	void onShowWebView();

	void onNativeHandleCamera(String cameraConfigJson);

	/**
	 * These three methods receive a UserInfo model instead of a raw string.
	 */
	void onUpdatedRefreshToken(UserInfo userInfo);

	void onLoadFromReactJS(UserInfo userInfo);

	void onUpdateUserAuthCredentials(UserInfo userInfo);

	void onWebPageLoadFinished();

	void onReactJsCompanyRegistration(String compInfo);

	void onReactJsRefreshTokenError(ReactJsTokenErrorObj tokenErrorObj);

	/**
	 * jobIds arrives as one string, so splitting it into separate ids is up to the implementation.
	 */
	void onJsIsSignatureCollected(String jobIds, String afterPrintPrompt);

	/**
	 * The toll, stop, parking and wait-time amounts arrive as strings rather than numbers, so
	 * converting them belongs to the implementation.
	 */
	void onGetCheckBoxSignature(String jobId, String tolls,String stops,String parking,String waitTime,boolean estimatedCharges);

	void onGetSignature(String jobId);

	void onShowVoucherImage(String jobId, String authTime);

	/**
	 * The three charge methods share jobId, track data, card number and expiry. They differ in
	 * what comes last: a signature flag, an HTML snapshot, or a CVV with a zip code.
	 */
	void onChargeCc(String jobId, String ccTrackData, String ccNumber, String ccExpire, boolean requireSignature);

	void onChargeCcWebViewHTML(String jobId, String ccTrackData, String ccNumber, String ccExpire, String webViewHTML);

	void onTestSwipeCard(String jobId, boolean isTestMode);
	
	void onChargeCcManually(String jobId, String ccTrackData, String ccNumber, String ccExpire, String ccCvv, String zipCode);

	void onDemandRefresh(long timeStamp);

    void onJsShowSpinner();

    void onJsHideSpinner();

    void onJsEnterNumeric();
	
	void onJsFocusById(String id);

	void onSpeakWords(String json);

	void onGetWebViewHtmlSignature(String html, String pickupInfo);

	void onJsNavigateNew();

	void onJsGpsForceService();

	/**
	 * This method and onGpsSetPause take an android.os.Handler and return void, so any answer must
	 * flow back through the Handler rather than as a return value.
	 */
	void onGetLatestGps(Handler handler);

	void onUpdateGps();

	void onUpdateGpsStatus(String msg);

	void onSwipeCard(String cardInfo);
	
	void displayAlertDialog(String msg); 
	
	void onJsRequestReferral();

	void onJsDeleteReferral();

	void onJsSetOnSwipeScreen(String jobId, String onSwipeScreen);
	
	void onJsWebViewScrollTop();
	
	void onViewShuttleJobs(String jsonStr);

	void onJsWebViewHtmlOnSwipeScreen(String jobId, String webViewHTML, String onSwipeScreen);

	void onJsShowGpsOption(boolean isShowBtn);

	void onJsAndroidUpdateRequired(String title, String text);

	void onGpsSetPause(Handler handler, boolean pause);
	
	void onUpdateGoogleApiKeyDriverViewer(String googleApiKey);
	
	void onJsPrint(String printString);
	
	void onShowBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authTime);

	void onPlaySound(String sound);

	void onShowErrorDlg(String err);

	void onStopAlarm();

	void onInitCampaigns(String code);

	void onSetupTwilloPhone(String wapAccessToken, String wapPhone);

	void jsRequestCellphoneNum();

	void onSetCallingCustomer();

	void onReactJsLogOut();
	
	void onCreateSwipeDevice(String email);

	void onJsReportBadEta(String message);

    void onJsSwipeCardAmount(String tag, String amount);

    void onJsScanCCNative();

    void onJsNamePlacard(String companyName, String firstName, String lastName);

    void refreshParams(String companyName, String companyId);

	void onSetErrorText(String text);

	void onJsReactCCForm(String tag);

	void onOpenMaps(String address);

	void onOpenWaze(String address);

	/**
	 * One of only two methods that return data, each as a float.
	 */
	float getCurLocAccuracy();

	float getCurLocAge();

	void onOpenPopUpMenu(String tag, String json);

    void onJsNativeIdTokenReceived(String idTokenJson);

	void onJsShowTimePicker(String defMorningTime);

	void onJsRefreshWebView();

	void onJsConfimSignOut();

}
