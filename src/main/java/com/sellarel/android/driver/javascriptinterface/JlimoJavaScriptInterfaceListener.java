package com.sellarel.android.driver.javascriptinterface;

import android.os.Handler;

import com.sellarel.android.driver.data.model.login.ReactJsTokenErrorObj;
import com.sellarel.android.driver.data.model.login.UserInfo;

/**
 * Actions the host must implement. Every method is void except getCurLocAccuracy and getCurLocAge.
 */
public interface JlimoJavaScriptInterfaceListener
{

	void onStartCardReader();

	void onCheckAppVersion();

	void onShowWebView();

	void onNativeHandleCamera(String singJson);

	void onUpdatedRefreshToken(UserInfo userInfo);

	void onLoadFromReactJS(UserInfo userInfo);

	void onUpdateUserAuthCredentials(UserInfo userInfo);

	void onWebPageLoadFinished();

	void onReactJsCompanyRegistration(String compInfo);

	void onReactJsRefreshTokenError(ReactJsTokenErrorObj tokeErrObj);

	void onJsIsSignatureCollected(String param0, String param1);

	void onGetCheckBoxSignature(String param0, String param1,String param3,String param4,String param5,boolean param6);

	void onGetSignature(String param0);

	void onShowVoucherImage(String param0, String param1);

	void onChargeCc(String amountCentsStr, String cardNumber, String cardExpYear, String cardCvv, boolean isPrepay);

	void onChargeCcWebViewHTML(String param0, String param1, String param2, String param3, String param4);

	void onTestSwipeCard(String jsonSwipeCard, boolean isCase);
	
	void onChargeCcManually(String fname, String lname, String email, String ccNumber, String expiration, String cvv);

	void onDemandRefresh(long delay);

    void onJsShowSpinner();

    void onJsHideSpinner();

    void onJsEnterNumeric();
	
	void onJsFocusById(String id);

	void onSpeakWords(String json);

	void onGetWebViewHtmlSignature(String html, String pickupInfo);

	void onJsNavigateNew();

	void onJsGpsForceService();

	/**
	 * Unlike most callbacks here, this one also receives a Handler from the caller.
	 */
	void onGetLatestGps(Handler handler);

	void onUpdateGps();

	void onUpdateGpsStatus(String msg);

	void onSwipeCard(String cardInfo);
	
	void displayAlertDialog(String msg); 
	
	void onJsRequestReferral();

	void onJsDeleteReferral();

	void onJsSetOnSwipeScreen(String html, String title);
	
	void onJsWebViewScrollTop();
	
	void onViewShuttleJobs(String jsonStr);

	void onJsWebViewHtmlOnSwipeScreen(String jsonStr, String css, String js);

	void onJsShowGpsOption(boolean isShowBtn);

	void onJsAndroidUpdateRequired(String title, String text);

	/**
	 * Takes the caller's Handler together with the pause flag.
	 */
	void onGpsSetPause(Handler handler, boolean pause);
	
	void onUpdateGoogleApiKeyDriverViewer(String supplier_id);
	
	void onJsPrint(String supplierCustId);
	
	void onShowBasePaymentReceiptImage(String companyInfo, String paymentData, String jobId);

	void onPlaySound(String sound);

	void onShowErrorDlg(String err);

	void onStopAlarm();

	void onInitCampaigns(String code);

	void onSetupTwilloPhone(String devPhoneNum, String customerPhone);

	void jsRequestCellphoneNum();

	void onSetCallingCustomer();

	void onReactJsLogOut();
	
	void onCreateSwipeDevice(String email);

	void onJsReportBadEta(String tm);

    void onJsSwipeCardAmount(String tag, String amount);

    void onJsScanCCNative();

    void onJsNamePlacard(String email, String fname, String lname);

    void refreshParams(String host, String port);

	void onSetErrorText(String text);

	void onJsReactCCForm(String tag);

	void onOpenMaps(String address);

	void onOpenWaze(String address);

	/**
	 * One of only two methods here that return a value directly to the caller; every other request
	 * gets no result from this interface.
	 */
	float getCurLocAccuracy();

	float getCurLocAge();

	void onOpenPopUpMenu(String tag, String json);

    void onJsNativeIdTokenReceived(String null_tkn);

	void onJsShowTimePicker(String empty);

	void onJsRefreshWebView();

	void onJsConfimSignOut();

}
