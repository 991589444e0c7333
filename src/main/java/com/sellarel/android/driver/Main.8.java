package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PrintDevice;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.twilio.TwilioPhone;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    public static String swipeDeviceCurrentType = null;
    ProgressDialog pg;
    public WebView webView;
    private View voucherView;
    public WebView webViewVoucher;
    private View swipeCCardView;
    private View splashView;
    private TextView tvLoading ;
    public Context mContext;
    public Handler mHandler = new Handler();
    private String webViewHTML ="";
    private String ccReceipt ="";
    private RelativeLayout progressLayout;
    boolean version1 = true;
    private boolean onSwipeScreen;
    private Handler handler;
    public Gen gen;
    private AndroidUtils androidUtils;
    private AppVersion appVer;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private SwipeDevice swipeDevice;

    private String defaultMorningTime;
    private Activity activity;

    @Inject
    MainContract.Presenter presenter;
    private boolean isDriverSignedOut;
    private boolean isCardReaderMicPermission;

    private enum DialogCancelType {
        NONE,
        TURN_OFF_DEBUG,
    }

    private void testSwipeCard(final String jobId, final boolean acceptCard) {
        String mockCardNo = acceptCard ? "4111111111111111" : "4111111111111112";
        String mockExp = "10/15";
        chargeCc(jobId, "", mockCardNo, mockExp, true);
    }
    private void startCardReader() {
        if (swipeDevice!=null) {
            swipeDevice.startSwipeCard(this);
        }
    }
    private void initiateCardReader(){
        if(!PermissionChecker.Companion.checkMickPermission(mContext)){
            isCardReaderMicPermission = true;
            requestMicPermission();
        }else{
            startCardReader();
        }
    }
    private void getSignature(final String jobId) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        startActivityForResult(i, 1);
    }
    private void getWebViewHTMLSignature(final String jobId, String webViewHTML) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        i.putExtra(Signature.webViewHTMLKey, webViewHTML);
        startActivityForResult(i, 1);
    }
    private void getCheckBoxSignature(final String jobId, String tolls, String stops, String parking, String waitTime, boolean estimatedCharges) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        i.putExtra(Signature.TollsKey, tolls);
        i.putExtra(Signature.ParkingKey, parking);
        i.putExtra(Signature.WaitTimeKey, waitTime);
        i.putExtra(Signature.StopsKey, stops);
        i.putExtra(Signature.EstimatedCharges, estimatedCharges);
        startActivityForResult(i, 1);
    }
    public void chargeCc(final String jobId, final String ccTrackData) {
        chargeCc(jobId, ccTrackData, "", "",true);

    }
    @Deprecated
    private void chargeCcManually(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, String ccCvv, String ccZipCode) {
        presenter.submitChargeCcManually(jobId, ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this), ccCvv, ccZipCode);
    }
    private void chargeCc(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, boolean requireSignature) {
        presenter.submitChargeCcc(jobId, (!ccTrackData.contains("@ElementExpress@"))?filterString(ccTrackData):ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this),requireSignature);
    }
    private void chargeCcWebViewHTML(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, final String webViewHTML) {
        this.webViewHTML = webViewHTML;
        presenter.submitChargeCcWebViewHTML(jobId,  (!ccTrackData.contains("@ElementExpress@"))?filterString(ccTrackData):ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this));
    }
    public void chargeCcEncryptedTrackData(final String jobId, final String maskedCCNum, final String ccExpDtm, final String ccTrackData) {
        presenter.submitChargeCcEncryptedTrackData(jobId, ccTrackData, maskedCCNum, ccExpDtm, C2DMessaging.getDeviceId(this));
    }
    private String filterString(String origString)
    {
        char [] origCharA = origString.toCharArray();
        StringBuilder filteredString = new StringBuilder();
        for(char s : origCharA)
        {
            if(String.valueOf(s).matches("[a-zA-Z0-9;%=^?/ ]*"))
            {
                filteredString.append(s);
            }
        }
        return filteredString.toString();
    }

    private void getNumber(IMainUI.ValueCallback callback) {
        UserInfo userInfo = LoginState.INSTANCE.getUser();
        if ( userInfo != null) {
            callback.onEvent(userInfo.getDeviceId());
        } else {
            showSplashScreen("Connecting...");
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.deviceid, null);
            AppCompatEditText userInput = promptsView.findViewById(R.id.enter_device_id_edit_text);
            AlertDialog.Builder Builder = new AlertDialog.Builder(this);
            Builder.setCancelable(false);
            Builder.setMessage(Translator.translate("Enter device ID"));
            Builder.setView(promptsView);

            Builder.setPositiveButton("OK", (dialogInterface, i) -> callback.onEvent(userInput.getText().toString()));

            Builder.setNegativeButton(Translator.translate("Cancel"), (dialogInterface, i) -> {
                showSplashScreen("Hit Refresh to enter device id.");
                hideSpinner();
            });

            Builder.show();
        }
    }

    private void handleSettings() {
        Intent i = new Intent(Main.this, AppSettings.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    public boolean isOnSwipeScreen() {
        return this.onSwipeScreen;
    }

    protected void showSplashScreen(final String msg) {
        try {
            if (!"".equals(msg))
                tvLoading.setText(Translator.translate(msg));
            else
                tvLoading.setText("");

            if (splashView.isShown()) return;
            splashView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            swipeCCardView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void showWebView() {
        try {
            webView.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.INVISIBLE);
            swipeCCardView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void showVoucherView() {
        try {
            swipeCCardView.setVisibility(View.INVISIBLE);
            splashView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showVoucherImage(String jobId, String authenticationTime) {
        String voucherUrl = "";
        if (Config.getServerUrls() != null)
            voucherUrl = Config.getServerUrls().SERVER_RPC_VOUCHER_URL + Common.Companion.getVoucherUrlPath();

        if (voucherUrl != null && !voucherUrl.isEmpty())
            voucherUrl += "?jobId=" + jobId + "." + authenticationTime;
        String voucherImageHTML = "<img src='" + voucherUrl + "' width='100%' />";
        webViewVoucher.loadData(voucherImageHTML, "text/html", "utf-8");
        showVoucherView();
    }
    private void showBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authenticationTime){
        String receiptUrl = "";
        if (Config.getServerUrls() != null)
            receiptUrl = Config.getServerUrls().SERVER_RPC_BASE_PAYMENT_RECEIPT_URL;

        if (receiptUrl != null && !receiptUrl.isEmpty())
            receiptUrl += "?drvrBlngId=" + drvrBlngId + "&receiptNum=" + receiptNum
                    + "&authenticationTime=" + authenticationTime;
        String receiptImageHTML = "<img src='" + receiptUrl + "' width='100%' />";
        webViewVoucher.loadData(receiptImageHTML, "text/html", "utf-8");
        showVoucherView();
    }

    private boolean canPrint() {
        return swipeDevice != null && swipeDevice instanceof PrintDevice;
    }

    private void print(String stringToPrint) {
        String printString = stringToPrint;
        if (canPrint())	{
            if ("".equals(printString)) printString = ccReceipt;
            ((PrintDevice) swipeDevice).print(printString, this);
        }
    }

    public void setGWTCanPrint() {
        boolean canPrint = canPrint();
        javascript("setCanPrint('" + Boolean.toString(canPrint) + "')");
    }

    ////// JlimoJavaScriptInterfaceListener ////////

    @Override
    public void onShowVoucherImage(String jobId, String authenticationTime) {
        showVoucherImage(jobId, authenticationTime);
    }

    @Override
    public void onShowBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authenticationTime) {
        showBasePaymentReceiptImage(drvrBlngId, receiptNum, authenticationTime);
    }

    @Override
    public void onWebPageLoadFinished() {
        afterPageLoaded();
    }

    @Override
    public void onJsReportBadEta(String entry) {
        handler.post(() -> alertDialog(entry, "OK", false, "", DialogCancelType.NONE));
    }

    @Override
    public void onGpsSetPause(Handler gpsHandler, boolean isPause) {
        gpsSetPause(gpsHandler, isPause);
    }

    @Override
    public void onUpdateGpsStatus(String val) {
        updateGpsStatus();
    }

    @Override
    public void onGetLatestGps(Handler gpsHandler) {
        gpsGetLatest(gpsHandler);
    }

    @Override
    public void onStopAlarm() {
        gen.getSoundHelper().stopAlarm();
    }

    @Override
    public void onCheckAppVersion() {
        appVer.checkUpdates(1000);
    }

    @Override
    public void onPlaySound(String path) {
        gen.getSoundHelper().playSound(path);
    }

    @Override
    public void onSpeakWords(String val) {
        speakWords(val);
    }

    @Override
    public void onJsShowGpsOption(boolean showDialog) {
        boolean isBackgroundLocPermissionOK = PermissionChecker.Companion.checkLocPermission(mContext);
        boolean isBatteryOptimizationOff = PermissionChecker.Companion.isAppWhitelistedFromBatteryOptimization(mContext);
        boolean isGpsOn = androidUtils.isGpsEnabled();
        if (showDialog) {
            if(null != activity && !activity.isFinishing()){
                activity.runOnUiThread(() -> {
                    if (isBackgroundLocPermissionOK) {
                        if (!isGpsOn) {
                            new AlertDialog.Builder(Main.this)
                                    .setTitle(Translator.translate("GPS is off. "))
                                    .setMessage(Translator.translate(getLocationWarning()))
                                    .setNeutralButton("OK", (dialog, which) -> {
                                        gpsJsonRpcClient.showGpsOptions(Main.this);
                                    })
                                    .show();
                        }
                        if(!isBatteryOptimizationOff) {
                            startPermissionActivity(PermissionType.MULTIPLE);
                        }
                    } else {
                        startPermissionActivity(PermissionType.MULTIPLE);
                    }
                });
            }
        } else {
            if (isBackgroundLocPermissionOK ) {
                if (!isGpsOn) {
                    gpsJsonRpcClient.showGpsOptions(Main.this);
                } else {
                    refreshView();
                }
            } else {
                navigateToPermissionSettings(null, 34);
            }
        }
    }
    private void requestLocPermission(){
        String []  permissionsArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             permissionsArray = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        }else{
            permissionsArray = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        requestPermissions(permissionsArray,34);
    }
    @Override
    public void onJsEnterNumeric() {
        getNumber(null);
    }
    @Override
    public void onGetSignature(String jobId) {
        getSignature(jobId);
    }

    @Override
    public void onGetWebViewHtmlSignature(String jobId, String webViewHTML) {
        getWebViewHTMLSignature(jobId, webViewHTML);
    }

    @Override
    public void onGetCheckBoxSignature(String jobId, String tolls, String stops, String parking, String waitTime, boolean estimatedCharges) {
        getCheckBoxSignature( jobId,  tolls,  stops,  parking,  waitTime,  estimatedCharges);
    }

    @Override
    public void onJsPrint(String printString) {
        print(printString);
    }

    @Override
    public void onSwipeCard(String jobId) {
        swipeCard(jobId);
    }

    @Override
    public void onStartCardReader() {
        initiateCardReader();
    }
    @Override
    public void onTestSwipeCard(String jobId, boolean acceptCard) {
        testSwipeCard(jobId, acceptCard);
    }

    @Override
    public void onChargeCc(String jobId, String ccTrackData, String ccNo, String ccExp, boolean requireSignature) {
        chargeCc(jobId, ccTrackData, ccNo, ccExp, requireSignature);
    }

    @Override
    public void onChargeCcWebViewHTML(String jobId, String ccTrackData, String ccNo, String ccExp, String webViewHTML) {
        chargeCcWebViewHTML(jobId, ccTrackData, ccNo, ccExp, webViewHTML);
    }

    @Override
    public void onJsNavigateNew() {
        mHandler.post(() -> {
            presenter.onNavigate(activity, NavigationType.NAVIGATE_NEW, "");
        });
    }
    @Override
    public void onOpenMaps(String navigationJSON) {
        presenter.onNavigate(activity, NavigationType.GOOGLE, navigationJSON);
    }

    @Override
    public void onOpenWaze(String navigationJSON) {
        presenter.onNavigate(activity, NavigationType.WAZE, navigationJSON);
    }
    @Override
    public void onShowErrorDlg(String message) {
        showErrorDlg(message);
    }
    @Override
    public void onJsShowTimePicker(String deptTime) {
        this.defaultMorningTime = deptTime;
        showDialog(99);
    }
    @Override
    public void onJsSetOnSwipeScreen(String jobKey, String setOn) {
        this.onSwipeScreen = "true".equals(setOn);
        if (this.onSwipeScreen)
            swipeCard(jobKey);
        else {
            // Also need to stop the swipe device
            if (swipeDevice!=null) swipeDevice.stopSwipeCard(this);
        }
    }
    @Override
    public void onJsWebViewHtmlOnSwipeScreen(String jobKey, String webViewHTML, String setOn) {
        this.webViewHTML = webViewHTML;
        this.onSwipeScreen = "true".equals(setOn);
        if (this.onSwipeScreen){
            if(!PermissionChecker.Companion.checkMickPermission(mContext)){
                isCardReaderMicPermission = true;
                requestMicPermission();
            }else
                swipeCard(jobKey);
        }else {
            // Also need to stop the swipe device
            if (swipeDevice!=null) swipeDevice.stopSwipeCard(this);
        }
    }

    @Override
    public void onJsConfimSignOut() {
        presenter.clearLocalData();
        if (isDriverSignedOut) {
            presenter.clearAdditionalLocalData();
            isDriverSignedOut = false;
        }
        postDelayed(() -> {
            EventBus.getDefault().removeAllStickyEvents();
            runOnUiThread(() -> setupLsnReactView(true));
            androidUtils.resetMBind();
        }, 1000);
    }
    public boolean isDialogOpen()
    {
        WindowManager manager = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));

        if (null != manager) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsets windowInsets = manager.getCurrentWindowMetrics().getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                return insets.left > 0 || insets.top > 0 || insets.right > 0 || insets.bottom > 0;
            } else {
                // Older APIs: read the attached windows' attributes through reflection
                List<WindowManager.LayoutParams> windowManagerLayoutParams = new ArrayList<>();
                try {
                    Field mGlobal = manager.getClass().getDeclaredField("mGlobal");
                    mGlobal.setAccessible(true);
                    Object object = mGlobal.get(manager);
                    Field mRoot = object.getClass().getDeclaredField("mRoots");
                    mRoot.setAccessible(true);
                    for (Object root : (List<?>) mRoot.get(object)) {
                        Field mWindowAttributes = root.getClass().getDeclaredField("mWindowAttributes");
                        mWindowAttributes.setAccessible(true);
                        windowManagerLayoutParams.add((WindowManager.LayoutParams) mWindowAttributes.get(root));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (WindowManager.LayoutParams layoutParams : windowManagerLayoutParams) {
                    if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION
                            || layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                            || layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void restartActivity() {
        finish();
        this.startActivity(new Intent(this, Main.class));
    }

    @Override
    public void onCreateSwipeDevice(String currentType) {
        try {
            this.swipeDeviceCurrentType =currentType;
            this.presenter.initReaderTask(this,currentType,this.swipeDevice);
            this.onSwipeScreen = false;
        }catch (Throwable th){
            Toast.makeText(mContext, "onCreateSwipeDevice " + th.getMessage(), Toast.LENGTH_SHORT).show();
            th.printStackTrace();
        }
    }

    @Override
    public void onJsRefreshWebView() {
        refreshView();
    }

    @Override
    public void onSetupTwilloPhone(String twilioURL, String driverWapPhoneNumber) {
        setupTwilioPhone(twilioURL,driverWapPhoneNumber);
    }

    @Override
    public void onSetCallingCustomer() {
        setCallingCustomer();
    }

    @Override
    public void onOpenPopUpMenu(String jobId, String questions) {
        openPopUpMenu(jobId, questions);
    }

    @Override
    public void onJsSwipeCardAmount(String jobKey, String amt) {
        this.presenter.swipeCardAmount(jobKey, amt);
    }

    @Override
    @Deprecated
    public void onChargeCcManually(String jobId, String ccTrackData, String ccNo, String ccExp, String ccCvv, String ccZipCode) {
        chargeCcManually(jobId, ccTrackData, ccNo, ccExp, ccCvv, ccZipCode);
    }

    @Override
    public void onJsFocusById(String elementId) {
        mHandler.postDelayed(() -> javascript("document.getElementById('"+elementId+"').focus()"), 100);
    }

    @Override
    public void onSetErrorText(String message) {
        if (null != tvLoading) tvLoading.setText(getResources().getText(R.string.error_refresh));
    }

    @Override
    public void onJsShowSpinner() {
        mHandler.post(() -> {
            if (version1) {
                try {
                    progressLayout.setVisibility(View.VISIBLE);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else {
                pg.show();
            }
        });
        mHandler.postDelayed(this::onJsHideSpinner, 10000);
    }

    @Override
    public void onJsHideSpinner() {
        mHandler.post(() -> {
            progressLayout.setVisibility(View.GONE);
            if (null != pg) pg.hide();
        });
    }

    @Override
    public void onJsWebViewScrollTop() {
        mHandler.post(()-> webView.scrollTo(0,0));
    }

    @Override
    public void onUpdateGoogleApiKeyDriverViewer(String googleApiKeyWeb) {
        updateGoogleApiKeyDriverViewer(googleApiKeyWeb);
    }
}
