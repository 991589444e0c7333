/*
 * Bridges a WebView page and the native app: init registers this object under the name "mainJs",
 * and each @JavascriptInterface method turns a page call into a listener call, a write to static
 * settings in Config, Gen or Main, an EventBus post or a call on an injected helper. The setters
 * supply the listener, the SharedPreferences and its change listener, which the bridge methods
 * read later, so they must be set before the page calls the methods that use them. Many methods
 * post their work to mHandler so it runs in posting order on that handler's Looper, while others
 * act directly on the thread that called them. JsGetDir carries the main data path: it checks the
 * current location, parses the page's "//"-separated job list into DirParamObj requests, picks an
 * ETA calculation mode and posts UpdateGoogleDirEvent results on the EventBus.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.GoogleDir;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.DeviceRegistrationRpcCall;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.data.model.ETACalculationModeType;
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj;
import com.sellarel.android.driver.data.model.login.ReactJsTokenErrorObj;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.eta.IBidListParser;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;
import com.twilio.TwilioPhone;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class JLimoJavaScriptInterface implements IJavaScriptInterface {


    /**
     * JsGetDir uses iBidListParser to build the ETA log request, ietaCalculationObserver to read
     * the calculation mode, and iEtaRepoController to run the matrix request in the NEW and BOTH
     * modes.
     */
    @Inject IBidListParser iBidListParser;
    @Inject IDriverMsg iDriverMsg;

    @Inject IEtaRepoController iEtaRepoController;
    @Inject IETACalculationObserver ietaCalculationObserver;



    /**
     * Used only by JsSetupWorldNetSecret, which posts its initGoChip call to mHandler.
     */
    @Inject IGoChipSwipe iGoChipSwipe;


    /**
     * Used by JsRegisterDeviceForMessaging, which runs the registration later as a task on
     * mHandler.
     */
    @Inject IDeviceRegistration deviceReg;

    /**
     * Kept so JsSetNavParams can unregister it around its own write to the "nav" preference and
     * register it again afterwards.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener;
    /**
     * Set through setupSharedPref; JsSetNavParams and JsNavigatePreset read it inside posted
     * tasks, so it must be set before the page calls either of them.
     */
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;

    /**
     * Receives almost every page request; most methods skip the call when it is null, but alert,
     * JsOnViewShuttleJobs, JsOnDemandRefresh, JsSetCompInfo, JsFocusById, JsGetDir,
     * JsShowNamePlacard, JsRequestCellphoneNum and the token methods call it without a check, so
     * setJavaScriptInterfaceListener must run before the page calls them.
     */
    private JlimoJavaScriptInterfaceListener jLimoJavaScriptInterfaceListener;

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that constructed this object; tasks posted to it run there one at a time, in the order they
     * were posted.
     */
    private Handler mHandler;
    private Context context;



    /**
     * The no-argument Handler throws if the constructing thread has no Looper, so this object must
     * be created on a Looper thread such as the UI thread.
     */
    @Inject
    JLimoJavaScriptInterface(Context context) {
        this.context = context;
        this.mHandler = new Handler();
    }




    @Override
    public void init(WebView webView) {
        webView.addJavascriptInterface(this, "mainJs");
    }

    @Override
    public void setErrorText(String msg) {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onSetErrorText(msg);
        }
    }


    @Override
    public void setupSharedPref(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override
    public void setSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener) {
        this.sharedPrefListener = sharedPrefListener;
    }

    @Override
    public void setJavaScriptInterfaceListener(JlimoJavaScriptInterfaceListener jLimoJavaScriptInterfaceListener) {
        this.jLimoJavaScriptInterfaceListener = jLimoJavaScriptInterfaceListener;
    }

    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


    /**
     * These native-side entry points and the two after them call the bridge methods directly, so
     * they run on the caller's thread, not through mHandler.
     */
    @Override
    public void onJsSetOnSwipeScreen(final String jobId, final String onSwipeScreen) {
        JsSetOnSwipeScreen(jobId, onSwipeScreen);
    }

    @Override
    public void onJsHideSpinner() {
        JsHideSpinner();
    }

    @Override
    public void showJsSpinner() {
        JsShowSpinner();
    }

    /**
     * URI-encodes the destination before it is placed in a navigation URI, so "A & B" becomes
     * "A%20%26%20B".
     */
    private String parseAddress(String in){
        return Uri.encode(in);
    }


    /**
     * The job id string from the page is passed on unchanged.
     */
    @JavascriptInterface
    public void JsOnViewShuttleJobs(final String jobIds) {
        jLimoJavaScriptInterfaceListener.onViewShuttleJobs(jobIds);
    }

    @JavascriptInterface
    public void JsOnDemandRefresh(String timeStampStr) {
        // Long.parseLong throws NumberFormatException for a non-numeric string such as "abc", and
        // then the analytics event below is not logged; "12345" is passed on as 12345L.
        jLimoJavaScriptInterfaceListener.onDemandRefresh(Long.parseLong(timeStampStr));

        AnalyticUtils.logEvent(context, "REFRESH_ON_DEMAND", "TIME", timeStampStr);

    }

    @JavascriptInterface
    public void alert(final String msg) {
        // Posted so the dialog is shown from the mHandler thread instead of the WebView's bridge
        // thread.
        mHandler.post(() -> jLimoJavaScriptInterfaceListener.displayAlertDialog(msg));
    }


    @JavascriptInterface
    public void JsSetCompInfo(final String systemComp, final String compId) {
        // The listener gets both values first; only systemComp is logged with the INIT_COMPANY
        // analytics event.
        jLimoJavaScriptInterfaceListener.refreshParams(systemComp, compId);
        AnalyticUtils.logEvent(context, "INIT_COMPANY", "company", systemComp);
    }

    @JavascriptInterface
    public void JsRegisterDeviceForMessaging() {
        // The call returns at once; registerDeviceForMessaging runs later on the mHandler thread.
        mHandler.post(() -> deviceReg.registerDeviceForMessaging());
    }

    @JavascriptInterface
    public void JsGetGpsStatus() {

        // Same effect as a page call to JsUpdateGpsStatus, which posts the status request.
        JsUpdateGpsStatus();
    }


    @JavascriptInterface
    public void JsFocusById(final String id) {
        jLimoJavaScriptInterfaceListener.onJsFocusById( id);
    }


    @JavascriptInterface
    public void JsUpdateGpsLocation() {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onUpdateGps();
        }

    }

    @JavascriptInterface
    public void JsUpdateGpsStatus() {

        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                // The status request always carries an empty string argument.
                jLimoJavaScriptInterfaceListener.onUpdateGpsStatus("");
            }

        });

    }

    /**
     * Set the params that tell us if google maps API can load, or
     * we need to use sellarel utils. We also get the API key here
     * so that we can pass it to google if the API CAN load.
     *
     */
    @JavascriptInterface
    public void JsSetGoogleApiParams(final boolean useGoogleApisKey, final boolean useGoogleTraffic, final String GOOGLE_API_KEY, final String GOOGLE_API_CLIENT_ID, final String GOOGLE_API_CHANNEL, final boolean useSellarelUtils, final String trafficModel, final boolean useGoogleOneYearHack, final  String etaFormatString) {
        // All nine Config values are written inside one posted task, so other tasks on the
        // mHandler thread see them either all old or all new; any Throwable is shown as a short
        // toast.
        mHandler.post(() -> {
            try {
                Config.useGoogleApiKey = useGoogleApisKey;
                Config.useGoogleTraffic = useGoogleTraffic;
                Config.useGoogleOneYearHack = useGoogleOneYearHack;
                Config.GOOGLE_API_KEY = GOOGLE_API_KEY;
                Config.GOOGLE_API_CLIENT_ID = GOOGLE_API_CLIENT_ID;
                Config.GOOGLE_API_CHANNEL = GOOGLE_API_CHANNEL;
                Config.useSellarelUtils = useSellarelUtils;
                Config.googleTrafficModel = trafficModel;
                Config.etaFormatString = etaFormatString;

            } catch (Throwable t) {
                Toast.makeText(context, "JsSetGoogleApiParams " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void JsSetLocParams(final int LOC_VALID_MAX_SEC, final int LOC_VALID_MAX_ACC) {
        mHandler.post(() -> {
            try {
                // These two limits are what JsGetDir compares the current location's age and
                // accuracy against before it asks for directions.
                Config.LOC_VALID_MAX_SEC = LOC_VALID_MAX_SEC;
                Config.LOC_VALID_MAX_ACC = LOC_VALID_MAX_ACC;

            } catch (Exception t) {
                Toast.makeText(context, "JsSetLocParams " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }



    @JavascriptInterface
    public void JsSetLogException(final boolean logException) {
        // Written from the mHandler thread like the other Config setters.
        mHandler.post(() -> Config.logException = logException);
    }


    /**
     * Javascript calls this routine to set the two navigation prefs.
     * @param showPref_Nav
     * @param navigateCheckBox
     */
    @JavascriptInterface
    public void JsSetNavParams(final boolean showPref_Nav, final boolean navigateCheckBox) {
        mHandler.post(() -> {
            try {
                Config.showPref_Nav = showPref_Nav;
                // The change listener is removed for this write so that sharedPrefListener is not
                // notified of a value the page itself set, and it is registered again straight
                // after.
                preferences.unregisterOnSharedPreferenceChangeListener(sharedPrefListener);
                preferences
                        .edit()
                        .putBoolean("nav",navigateCheckBox)
                        .apply();
                preferences.registerOnSharedPreferenceChangeListener(sharedPrefListener);
            } catch (Exception t) {
                Toast.makeText(context, "JsSetLocParams " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void JsStartNotify() {
    }


    @JavascriptInterface
    public void JsSetPageLoaded() {
        // The page-loaded notice reaches the listener through mHandler, after any tasks posted
        // before it.
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onWebPageLoadFinished();
            }
        });
    }


    @JavascriptInterface
    public void JsGetGoogleDir(String called) {

        // Both JsGetGoogleDir overloads end in JsGetDir with empty extra details; this one with
        // forBid false.
        JsGetGoogleDir(called, false);
    }


    /**
     * Passes an empty extraDetails string, which JsGetDir hands on to the ETA log request and to
     * getGoogleDirs.
     */
    @JavascriptInterface
    public void JsGetGoogleDir(String called, boolean forBid) {

        JsGetDir(called,forBid, "");
    }



    /**
     * Expects called to hold one or more job requests separated by "//" (see parseRequest). It
     * returns with no event when the location fails validation or the request parses to null;
     * otherwise the work runs in a posted task, and its results go out as UpdateGoogleDirEvent
     * posts, except in NEW mode, where postDirEvents is not reached.
     */
    @JavascriptInterface
    public void JsGetDir(final String called, final boolean forBid, final String extraDetails) {
        try {

            // Make sure the current location is recent and accurate enough before requesting directions.
            float curLocAccuracy= jLimoJavaScriptInterfaceListener.getCurLocAccuracy();
            // Worked check with LOC_VALID_MAX_SEC 120 and LOC_VALID_MAX_ACC 50: age 30 with
            // accuracy 15 passes, while age 130, age -61 or accuracy 60 each fail, and the failure
            // is logged with both limits and the request text before returning.
            float curLocAge= jLimoJavaScriptInterfaceListener.getCurLocAge();

            // a negative age far below zero is out of range as well, so there is a lower limit.
            if ( curLocAge < -60  || curLocAge > Config.LOC_VALID_MAX_SEC || curLocAccuracy > Config.LOC_VALID_MAX_ACC){
                Gen.logMessage(context, 9999, "JsGetGoogleDir", "curLoc failed validation: curLocAge " + curLocAge + ",LOC_VALID_MAX_SEC " + Config.LOC_VALID_MAX_SEC + ",curLocAccuracy " + curLocAccuracy + ",LOC_VALID_MAX_ACC " + Config.LOC_VALID_MAX_ACC +"(params: " + called + ")");
                return;
            }
            // Read once after validation; the posted task uses this same Location for the request
            // coordinates and for originLatLng.
            Location currLocation = GPSJsonRpcClient.getCurLocation();

            // A new Handler tied to the calling thread's Looper runs the rest, not mHandler; the
            // request text, flag, details and location are captured as final values.
            new Handler().post(() -> {
                DirParamObj[] reqs = null;
                DirResObj dirResObj;
                try {
                    // A NumberFormatException from a bad coordinate lands in the catch below with
                    // reqs still null, so createDirResObj builds no per-job entries for that
                    // result.
                    reqs = parseRequest(called, currLocation);
                    if ( reqs != null ){
                        // Origin is "lat,lng", so latitude 40.5 and longitude -73.25 give
                        // "40.5,-73.25".
                        String originLatLng = currLocation.getLatitude() + "," + currLocation.getLongitude();
                        GoogleDir googleDir = new GoogleDir();
                        // OLD is the fallback: if building the log request or reading the mode
                        // throws, including a mode name valueOf does not know, the empty catch
                        // keeps OLD and whatever log request was built before the failure; the
                        // name is upper-cased first, so "new" selects NEW.
                        ETACalculationModeType etaCalculationModeType = ETACalculationModeType.OLD;
                        EtaCalculationLogReqObj etaCalculationLogReqObj = null;
                        try {
                            etaCalculationLogReqObj = iBidListParser.createEtaCalculationLogReqObj(originLatLng, called, extraDetails);
                            etaCalculationModeType = ETACalculationModeType.valueOf(ietaCalculationObserver.getETACalculationObj().getMode().toUpperCase());
                        } catch (Exception e) {

                        }

                        // OLD and any other mode use only getGoogleDirs; NEW and BOTH also go
                        // through iEtaRepoController.
                        switch (etaCalculationModeType) {

                            case OLD: {
                                dirResObj = googleDir.getGoogleDirs(reqs, originLatLng, context, forBid, extraDetails);
                                break;
                            }

                            case NEW: {
                                // Returns from the task, so no UpdateGoogleDirEvent is posted from
                                // here in this mode; requireNonNull throws when the observer has
                                // no calculation object, and the catch then posts placeholder
                                // results instead.
                                iEtaRepoController.getETAMatrix(Config.isUsingBackupUrl, forBid, Objects.requireNonNull(ietaCalculationObserver.getETACalculationObj()), etaCalculationLogReqObj, true);
                                return;
                            }

                            case BOTH: {
                                dirResObj = googleDir.getGoogleDirs(reqs, originLatLng, context, forBid, extraDetails);
                                // BOTH first gets the getGoogleDirs result for posting, then
                                // starts the matrix request with a final argument of false, where
                                // NEW passes true.
                                iEtaRepoController.getETAMatrix(Config.isUsingBackupUrl, forBid, Objects.requireNonNull(ietaCalculationObserver.getETACalculationObj()), etaCalculationLogReqObj, false);
                                break;
                            }

                            default: {
                                dirResObj = googleDir.getGoogleDirs(reqs, originLatLng, context, forBid, extraDetails);
                            }
                        }
                    }
                    else {
                        return;
                    }
                } catch (Throwable t) {
                    // Any failure after validation is logged and replaced by one placeholder
                    // DirObj per parsed request, each with time -1 and its job id, and that result
                    // still goes through postDirEvents.
                    logError(t, called);
                    dirResObj = createDirResObj(reqs);
                }

                postDirEvents(dirResObj);
            });
        }
        catch(Throwable t){
            // Reached when the listener or posting calls throw; the requests are parsed again with
            // a null location, so their current-position coordinates default to 0, and the same
            // placeholder path runs.
            logError(t, called);
            postDirEvents(createDirResObj(parseRequest(called, null)));
        }
    }

    /**
     * Writes the failure to logcat under the tag JsGetGoogleDir and through Gen.logError with code
     * 9999, both with the raw request text.
     */
    private void logError(Throwable t, String called){
        Log.e("JsGetGoogleDir", "JsGetGoogleDir (" + called + ")", t);
        Gen.logError(context, 9999, "JsGetGoogleDir (" + called + ")", t);
    }

    /**
     * Adds a leading "//" if missing and splits on "//", so "a,b,c//d,e,f,g" becomes
     * "//a,b,c//d,e,f,g" and splits into an empty first part plus two requests; the array has one
     * slot per part after the first. It returns null for a null or empty string, and also for "//"
     * alone, whose split yields an empty array.
     */
    private DirParamObj[] parseRequest(String req, Location loc){
        DirParamObj[] reqObjs = null;
        if ( req != null && !req.isEmpty()){
            if ( ! req.startsWith("//")){
                req  = "//" + req;
            }

            String[] reqStrArr = req.split("//");
            if ( reqStrArr.length == 0 ){
                return null;
            }

            reqObjs = new DirParamObj[reqStrArr.length-1];
            for (int i=1; i < reqStrArr.length; i++){
                // The field count picks the constructor: 4 fields read numeric coordinates from
                // fields 2 and 3; 5 fields keep field 2 as text and read coordinates from fields 3
                // and 4; 3 or 6 and more use the first three as text; fewer than 3 skip the part
                // and leave its slot null.
                String[] reqItems = reqStrArr[i].split(",");
                String secondItem = reqItems.length > 1 ? reqItems[1] : null;
                DirParamObj reqObj = null;
                if ( reqItems.length == 4){
                    reqObj = new DirParamObj(reqItems[0],
                            secondItem,
                            Double.parseDouble(reqItems[2]),
                            Double.parseDouble(reqItems[3]),
                            loc != null ? loc.getLatitude() : 0,
                            loc != null ? loc.getLongitude() : 0);
                }
                else if ( reqItems.length == 5){
                    reqObj = new DirParamObj(reqItems[0],
                            secondItem,
                            reqItems[2],
                            Double.parseDouble(reqItems[3]),
                            Double.parseDouble(reqItems[4]),
                            loc != null ? loc.getLatitude() : 0,
                            loc != null ? loc.getLongitude() : 0);
                }
                else if ( reqItems.length >= 3){
                    reqObj = new DirParamObj(reqItems[0], secondItem, reqItems[2], loc != null ? loc.getLatitude() : 0,loc != null ? loc.getLongitude() : 0);
                }else {
                    continue;
                }
                // Slots are offset by one because index 0 of the split is the empty part before
                // the first "//".
                reqObjs[i-1] = reqObj;
            }
        }
        return reqObjs;
    }


    /**
     * Builds a result that reports no time: each non-null request yields a DirObj with time -1 and
     * the request's job id, null requests leave null slots, and a null array leaves the result
     * without a DirObj array.
     */
    private DirResObj createDirResObj(DirParamObj[] reqObjs){
        DirResObj dirResObj = new DirResObj();
        if ( reqObjs != null ) {
            DirObj[] dirObjsArr = new DirObj[reqObjs.length];
            for (int i=0; i < reqObjs.length; i++) {
                DirParamObj reqObj = reqObjs[i];
                if ( reqObj != null ) {
                    DirObj dirObj = new DirObj();
                    dirObj.setTime(-1);
                    dirObj.setJobId(reqObj.getJobId());
                    dirObjsArr[i] = dirObj;
                }
            }
            dirResObj.setDirObj(dirObjsArr);
        }
        return dirResObj;
    }

    /**
     * Posts one UpdateGoogleDirEvent per DirObj, but only when the overall error and that DirObj's
     * own error both equal the empty string; a null result, a null array and null entries are
     * skipped.
     */
    private void postDirEvents(DirResObj dirResObj){
        if ( dirResObj != null ) {
            DirObj[] dirObjs = dirResObj.getDirObj();
            if ( dirObjs != null && "".equals(dirResObj.getError())){
                for(DirObj dirObj : dirObjs) {
                    if ( dirObj != null && "".equals(dirObj.getError())) {
                        EventBus.getDefault().post(new UpdateGoogleDirEvent(dirObj));
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void JsGpsSetPause(final boolean pause) {

        // The listener gets mHandler along with the pause flag, so it can post follow-up work to
        // the same thread.
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onGpsSetPause(mHandler, pause);
            }
        });

    }

    @JavascriptInterface
    public void JsGpsForceUpdate() {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onGetLatestGps(mHandler);
            }
        });
    }


    @JavascriptInterface
    public void JsGpsForceService() {

        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onJsGpsForceService();
            }
        });
    }

    @JavascriptInterface
    public void JsStopAlarm() {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onStopAlarm();
            }
        });
    }


    @JavascriptInterface
    public void JsCheckAppVersion() {

        // Unlike the posted methods, this one calls the listener directly on the WebView's calling
        // thread.
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onCheckAppVersion();
        }
    }




    @JavascriptInterface
    public void JsPlaySound(final String soundName) {

        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onPlaySound(soundName);
        }
    }


    @JavascriptInterface
    public void JsSpeekWords(final String words) {

        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onSpeakWords(words);
            }
        });
    }


    @JavascriptInterface
    public void JsShowGpsOptions(boolean gpsOnly) {

        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsShowGpsOption(gpsOnly);
        }
    }


    @JavascriptInterface
    public void JsUpdateDriverMsg(final String message, final String secondsStr, final String jobIdStr) {
        // The message, seconds and job id strings reach iDriverMsg unparsed, on the mHandler
        // thread.
        mHandler.post(() -> iDriverMsg.updateDriverMsg(message, secondsStr, jobIdStr));
    }


    @JavascriptInterface
    public void JsEnterNumeric() {

        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onJsEnterNumeric();
            }
        });

    }



    @JavascriptInterface
    public void JsGetSignature(final String jobId) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null ) {
                jLimoJavaScriptInterfaceListener.onGetSignature(jobId);
            }
        });
    }

    @JavascriptInterface
    public void JsGetWebViewHTMLSignature(final String jobId, final String webViewHTML) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null ) {
                jLimoJavaScriptInterfaceListener.onGetWebViewHtmlSignature(jobId, webViewHTML);
            }
        });
    }

    @JavascriptInterface
    public void JsGetCheckBoxSignature(final String jobId, final String tolls, final String stops, final String parking, final String waitTime) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null ) {
                // Same listener call as JsGetCheckBoxSignatureWithEstimatedWarning, except the
                // last flag is false here and true there.
                jLimoJavaScriptInterfaceListener.onGetCheckBoxSignature(jobId, tolls, stops, parking, waitTime, false);
            }
        });
    }

    @JavascriptInterface
    public void JsGetCheckBoxSignatureWithEstimatedWarning(final String jobId, final String tolls, final String stops, final String parking, final String waitTime) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null ) {
                jLimoJavaScriptInterfaceListener.onGetCheckBoxSignature(jobId, tolls, stops, parking, waitTime, true);
            }
        });
    }

    // only display voucher image
    @JavascriptInterface
    public void JsShowVoucherImage(final String cslJobId, final String authTime) {
        mHandler.post(() -> {
            if (jLimoJavaScriptInterfaceListener != null) {
                jLimoJavaScriptInterfaceListener.onShowVoucherImage(cslJobId, authTime);
            }
        });
    }


    @JavascriptInterface
    public void JsShowBasePaymentReceiptImage(final String idStr, final String forStr, final String authTime) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onShowBasePaymentReceiptImage(idStr, forStr, authTime);
            }
        });
    }

    @JavascriptInterface
    public void JsPrint(final String fileName) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onJsPrint(fileName);
            }
        });
    }

    @JavascriptInterface
    public void JsSwipeCard(final String jobId) {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onSwipeCard(jobId);
        }
    }

    @JavascriptInterface
    public void JsStartCardReader() {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onStartCardReader();
            }
        });
    }

    @JavascriptInterface
    public void JsTestSwipeCard(final String jobId, final String bTestMode) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                // Test mode is on only for the exact string "true"; "True" or "1" give false.
                jLimoJavaScriptInterfaceListener.onTestSwipeCard(jobId, bTestMode.equals("true"));
            }
        });
    }


    @JavascriptInterface
    public void JsRetryCC(final String jobId, final String ccTrackData, final String ccNumber, final String ccExpire) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                // JsRetryCC always passes true as the last argument, where JsRetryCCSig passes the
                // page's isChecked value.
                jLimoJavaScriptInterfaceListener.onChargeCc(jobId, ccTrackData, ccNumber, ccExpire, true);
            }
        });
    }

    @JavascriptInterface
    public void JsRetryCCSig(final String jobId, final String ccTrackData, final String ccNumber, final String ccExpire, final boolean isChecked) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onChargeCc(jobId, ccTrackData, ccNumber, ccExpire, isChecked);
            }
        });
    }

    @JavascriptInterface
    public void JsRetryCCWebViewHTML(final String jobId, final String ccTrackData, final String ccNumber, final String ccExpire, final String webViewHTML) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onChargeCcWebViewHTML(jobId, ccTrackData, ccNumber, ccExpire, webViewHTML);
            }
        });
    }


    @JavascriptInterface
    @Deprecated
    public void JsManualInputCC(final String jobId, final String source, final String ccNumber, final String ccExpire, final String ccCvv, final String zipCode) {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onChargeCcManually(jobId, source, ccNumber, ccExpire, ccCvv, zipCode);
            }
        });
    }

    @JavascriptInterface
    public  void JsShowSpinner(){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsShowSpinner();
        }

    }

    @JavascriptInterface
    public  void JsHideSpinner(){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsHideSpinner();
        }
    }


    @JavascriptInterface
    public  void JsNavigateNew() {
        mHandler.post(() -> {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onJsNavigateNew();
            }
        });
    }


    @JavascriptInterface
    public  void JsNavigatePreset(final String destination) {
        mHandler.post(() -> {

            boolean wazeRequested = false;
            if (Config.forceWaze) {
                wazeRequested = true;
            } else {
                // Config.forceWaze overrides the stored "checkboxPrefWaze" preference, which reads
                // as false when absent.
                wazeRequested = preferences
                        .getBoolean("checkboxPrefWaze",false);
            }

            // A null or empty destination opens plain navigation with no target and ignores the
            // Waze choice.
            if (destination == null || destination.equals("")) {
                // SHOW GOOGLE MAPS
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onOpenMaps("google.navigation");
                }
            } else if (wazeRequested) {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onOpenWaze("waze://?ll=" + parseAddress(destination) + "&navigate=yes");
                }
            } else {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onOpenMaps("google.navigation:q=" + parseAddress(destination));
                }
            }
        });
    }


    @JavascriptInterface
    public void JsShowNamePlacard(String companyName, String custFirstName, String custLastName) {
        openNamePlacard(companyName, custFirstName, custLastName );
    }


    /**
     * Reached from JsShowNamePlacard on the WebView's calling thread.
     */
    private void openNamePlacard(String companyName, String custFirstName, String custLastName ) {
        jLimoJavaScriptInterfaceListener.onJsNamePlacard( companyName, custFirstName, custLastName);
    }


    @JavascriptInterface
    public void JsShowMap(final String mapLocation) {

        // Runs entirely on the WebView's calling thread, including the geocoder lookups, which
        // block until they return.
        Geocoder coder = new Geocoder(context);
        if (Geocoder.isPresent()) {
            Address address = null;

            // At most five lookups run, stopping at the first that returns an address; a null or
            // empty list counts as a miss and retries, while an IOException shows an error and
            // ends the method at once.
            for (int i = 0; (address == null && i < 5); i++) {
                try {
                    List<Address> addressList = coder.getFromLocationName(mapLocation, 1);
                    if (addressList != null && addressList.size() > 0) {
                        address = addressList.get(0);
                    }
                } catch (IOException ex) {
                    if ( jLimoJavaScriptInterfaceListener != null){
                        jLimoJavaScriptInterfaceListener.onShowErrorDlg("IO Exception thrown");
                    }
                    return;
                }
            }


            if (address != null) {
                // Latitude 1.5 and longitude -2.25 give "google.streetview:cbll=1.5,-2.25".
                String streetViewUrl = "google.streetview:cbll=" + Double.toString(address.getLatitude()) + "," + Double.toString(address.getLongitude());
                Uri streetViewUri = Uri.parse(streetViewUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, streetViewUri);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onShowErrorDlg("Geocoder returned no address");
                }
            }
        } else {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onShowErrorDlg("Geocoder not present");
            }
        }
    }

    @JavascriptInterface
    public void JsShowTimePicker( String defMorningTime){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsShowTimePicker( defMorningTime);
        }
    }

    @JavascriptInterface
    public void JsWebViewScrollTop(){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsWebViewScrollTop();
        }
    }



    @JavascriptInterface
    public void JsSetOnSwipeScreen(String jobId, String onSwipeScreen){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsSetOnSwipeScreen(jobId, onSwipeScreen);
        }


    }

    @JavascriptInterface
    public void JsSetWebViewHTMLOnSwipeScreen(String jobId, String webViewHTML, String onSwipeScreen){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsWebViewHtmlOnSwipeScreen(jobId, webViewHTML, onSwipeScreen);
        }
    }

    /**
     * Stores the list in Main, then creates a device only when the current type is not in it: with
     * choices ["A","B"], current "B" leaves things as they are, while current "C" makes "A" the
     * default and asks the listener to create it. An empty array is stored and nothing else
     * happens.
     */
    @JavascriptInterface
    public void JsSetSwipeDeviceChoices(String[] choices){
        Main.swipeDeviceChoices = choices;
        if( choices.length > 0) {
            boolean createRequired = true;   // assume we have to create device from scratch
            for (String ch : choices) {
                if (ch.equals(Main.swipeDeviceCurrentType)) {
                    // already created
                    createRequired = false;
                    break;
                }
            }
            if (createRequired) {
                // create the first in the array

                Main.DEFAULT_SWIPE_DEVICE_TYPE= choices[0];
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onCreateSwipeDevice(Main.DEFAULT_SWIPE_DEVICE_TYPE);
                }
            }
        }
    }



    @JavascriptInterface
    public void JsPlayAlarmsAndShowMessages(String playAlarmsAndShowMessages){
        // Only the exact string "true" turns notifications on; any other value, null included,
        // turns them off.
        Gen.showNotifications = "true".equals(playAlarmsAndShowMessages);
    }


    @JavascriptInterface
    public void JsConfirmSignOut() {

        // clear the token. We don't have to wait on success callback, because user intentionally chose sign out.
        DeviceRegistrationRpcCall deviceRegistrationRpcCall = new DeviceRegistrationRpcCall(context, new JsonRpcClient.BatchCallback() {

            @Override
            public void onData(Object[] data) {
                // do nothing
            }

            @Override
            public void onError(int callIndex, JsonRpcException ex) {
                // do nothing
            }
        });
        // The token is cleared with callbacks that ignore both data and errors, and the listener's
        // sign-out runs straight after without waiting for a reply.
        deviceRegistrationRpcCall.clearNotificationToken();

        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsConfimSignOut();
        }
    }


    @JavascriptInterface
    public void JsSetSendGPSDataToServer(String sendGPSDataToServer){
        // Only the exact string "true" enables sending GPS data; any other value, null included,
        // disables it.
        Gen.sendGPSDataToServer = "true".equals(sendGPSDataToServer);
    }

    @JavascriptInterface
    public void JsRefreshWebView(){

        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsRefreshWebView();
        }
    }


    @JavascriptInterface
    public void JsSetupTwilioPhone(String wapAccessToken, String wapPhone){

        // Both the access token and the phone number must be non-null and non-empty, or nothing
        // happens.
        if ( wapAccessToken != null && ! wapAccessToken.isEmpty() && wapPhone != null && ! wapPhone.isEmpty()) {
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onSetupTwilloPhone(wapAccessToken, wapPhone);
            }
        }
    }

    @JavascriptInterface
    public void JsTwilioCall(String customerPhone){

        if ( customerPhone != null && ! customerPhone.isEmpty()) {
            // The activation flag is set before the call is placed, and the listener is told a
            // customer is being called only after connectToPhoneNumber returns.
            Constants.setTwilloActivation(true);
            TwilioPhone twilioPhone = TwilioPhone.getInstance(context);
            twilioPhone.connectToPhoneNumber(customerPhone);
            setCallingCustomer();
        }
    }
    private void setCallingCustomer(){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onSetCallingCustomer();
        }
    }

    @JavascriptInterface
    public void JsGetGoogleApiKeyWeb(){
        // Hands the listener Config.GOOGLE_API_KEY_JS, not the GOOGLE_API_KEY set by
        // JsSetGoogleApiParams.
        updateGoogleApiKeyDriverViewer(Config.GOOGLE_API_KEY_JS);
    }
    private void  updateGoogleApiKeyDriverViewer(String googleApiKeyForWeb){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onUpdateGoogleApiKeyDriverViewer(googleApiKeyForWeb);
        }
    }

    @JavascriptInterface
    public void JsIsSignatureCollected(String jobIds,String afterPrintPrompt){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsIsSignatureCollected(jobIds, afterPrintPrompt);
        }
    }

    @JavascriptInterface
    public void JsReportBadEta(final String jobId, final String questions) {
        mHandler.post(() -> {
            // Checks run in order: an empty job id reports "Job ETA not found", then empty
            // questions report "System error.", and the pop-up menu opens only when both are
            // present.
            if(jobId.isEmpty())  {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onJsReportBadEta("Job ETA not found");
                }

            } else if (questions.isEmpty()) {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onJsReportBadEta("System error.");
                }

            } else {
                if ( jLimoJavaScriptInterfaceListener != null){
                    jLimoJavaScriptInterfaceListener.onOpenPopUpMenu(jobId, questions);
                }
            }
        });
    }


    @JavascriptInterface
    public void JsSetupWorldNetSecret(String secret, String sharedSecret) {

        // initGoChip receives both secrets and true, on the mHandler thread.
        if(mHandler != null) {
            mHandler.post(() -> iGoChipSwipe.initGoChip(secret, sharedSecret, true));
        }


    }

    @JavascriptInterface
    public void JsSwipeCardAmount(String jobId, String amount) {
        mHandler.post(() -> {
            Log.i("JobId: ", jobId);
            Log.i("Amount: ", amount);

            // The job id becomes the global current job before the listener starts the card flow,
            // both within the same posted task.
            Constants.setCurrentJobId(jobId);
            if ( jLimoJavaScriptInterfaceListener != null){
                jLimoJavaScriptInterfaceListener.onJsSwipeCardAmount(jobId, amount);
            }
        });
    }


    @JavascriptInterface
    public void JsInitCampaigns(String driverInfoInCSS) {

        // A null or empty value posts a sticky opt-out event, which EventBus keeps and also
        // delivers to later subscribers; a non-empty value posts the opposite sticky event and
        // starts campaigns, but only when a listener is set.
        if ( driverInfoInCSS == null || driverInfoInCSS.isEmpty()){
            //accept callback with empty string to denote OPT outs
            EventBus.getDefault().postSticky( new AdCampOptOutEvent(true));

        }
        else {
            if ( jLimoJavaScriptInterfaceListener != null){
                EventBus.getDefault().postSticky( new AdCampOptOutEvent(false));
                jLimoJavaScriptInterfaceListener.onInitCampaigns( driverInfoInCSS);
            }
        }
    }

    @JavascriptInterface
    public void JsScanCCNative() {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsScanCCNative();
        }
    }

    /**
     * Requests the phone number from the native GUI.
     */
    @JavascriptInterface
    public void JsRequestCellphoneNum() {
        // Forwards the request to the listener at once, on the WebView's calling thread.
        jLimoJavaScriptInterfaceListener.jsRequestCellphoneNum();
    }

    @JavascriptInterface
    public void JsLoadFromReactJS(String userInfoJson) {
        try {
            // Any exception here, from malformed JSON, a null parse result or a missing listener,
            // is caught and printed, so the page call itself does not fail.
            UserInfo user = new Gson().fromJson(userInfoJson, UserInfo.class);
            Log.d("DEVICE_ID",user.getDeviceId()+", in JsLoadFromReactJS");
            jLimoJavaScriptInterfaceListener.onLoadFromReactJS(user);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void JsReactAuthCredentials(String userInfoJson) {
        // Unlike JsLoadFromReactJS, JSON errors are not caught here and propagate out of the page
        // call.
        UserInfo user = new Gson().fromJson(userInfoJson, UserInfo.class);
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onUpdateUserAuthCredentials(user);
        }
    }

    @JavascriptInterface
    public void JsUpdatedRefreshToken(String userInfoJson) {
        UserInfo user = new Gson().fromJson(userInfoJson, UserInfo.class);
        jLimoJavaScriptInterfaceListener.onUpdatedRefreshToken(user);
    }

    @JavascriptInterface
    public void JSInvalidRefreshToken(String tokenErrorJson) {
        // The JSON is mapped onto ReactJsTokenErrorObj by Gson and passed to the listener without
        // checks.
        ReactJsTokenErrorObj tokenError = new Gson().fromJson(tokenErrorJson, ReactJsTokenErrorObj.class);
        jLimoJavaScriptInterfaceListener.onReactJsRefreshTokenError(tokenError);


    }

    @JavascriptInterface
    public void JsRactCCForm(String formUrl) {
        // A null or empty form URL is ignored along with a missing listener.
        if ( jLimoJavaScriptInterfaceListener != null && formUrl != null && ! formUrl.isEmpty()){
            jLimoJavaScriptInterfaceListener.onJsReactCCForm( formUrl);
        }
    }


    @JavascriptInterface
    public void JsCompanyDeviceAuth(String companyDeviceID) {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onReactJsCompanyRegistration(companyDeviceID);
        }

    }



    @JavascriptInterface
    public void JsNativeIdToken(String tokenString) {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsNativeIdTokenReceived(tokenString);
        }
    }

    @JavascriptInterface
    public void JsNativeHandleCamera(String cameraConfigJson) {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onNativeHandleCamera(cameraConfigJson);
        }
    }

    @JavascriptInterface
    public void JsLogOut() {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onReactJsLogOut();
        }
    }


    @JavascriptInterface
    public void JsShowWebView(){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onShowWebView();
        }
    }

    @JavascriptInterface
    public void JsRequestReferral() {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsRequestReferral();
        }
    }

    @JavascriptInterface
    public void JsDeleteReferral() {
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsDeleteReferral();
        }
    }

    /**
     * Both version strings are passed on as received; no comparison happens here.
     */
    @JavascriptInterface
    public void JsAndroidUpdateRequired(String currentVersion, String minimumVersion){
        if ( jLimoJavaScriptInterfaceListener != null){
            jLimoJavaScriptInterfaceListener.onJsAndroidUpdateRequired(currentVersion, minimumVersion);
        }
    }

}
