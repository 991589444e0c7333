package com.sellarel.android.driver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.SafeWebServices.PaymentGateway.PGSwipeDevice;
import com.SafeWebServices.PaymentGateway.PGSwipedCard;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.sound.Beeper;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.payments.core.admin.AndroidTerminal;
import com.twilio.TwilioPhone;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

private static final String TAG = Config.makeLogTag(Main.class);

private enum DialogCancelType {
	NONE, TURN_OFF_DEBUG
}

private PanicLayout panicLayoutMain;

private SwipeDevice swipeDevice;

private AndroidUtils androidUtils;

public Context mContext;

private View panelPTT;
private View panelPTTCall;

SharedPreferences preferences;

@Inject
MainContract.Presenter presenter;

private View pttInfo;
private TextView pttInfoText;
private Ringtone ringtone;

public Handler mHandler = new Handler();

/**
 * -1 stands for "no position yet" and is sent as-is in RFID logs.
 */
private double curLat = -1;
private double curLng = -1;

private boolean psErrDisp = false;
private boolean playGpsUploadFailTone = true;
private long lastGpsFailToneTime = -1;
private int consecutiveGpsFailTones = 0;
private boolean googleApiAvOk = true;

private JsonRpcClient.BatchCallback logRFIDCardCallback;
private boolean isTransactionProcess;

private boolean isPTTAutoAcceptEnabled() {
    return preferences.getBoolean("pttAutoAccept", false);
}

@Override
public void onDeviceActivationFinished(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceActivationFinished(pgSwipeDevice);
}

@Override
public void onDeviceConnected(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceConnected(pgSwipeDevice);
}

@Override
public void onDeviceDeactivated(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceDeactivated(pgSwipeDevice);
}

@Override
public void onDeviceDisconnected(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceDisconnected(pgSwipeDevice);
}

@Override
public void onDeviceReadyForSwipe(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceReadyForSwipe(pgSwipeDevice);
}

@Override
public void onDeviceUnreadyForSwipe(PGSwipeDevice pgSwipeDevice, PGSwipeDevice.ReasonUnreadyForSwipe reasonUnreadyForSwipe) {
    ((PGSwipe) swipeDevice).onDeviceUnreadyForSwipe(pgSwipeDevice, reasonUnreadyForSwipe);
}

@Override
public void onSwipedCard(PGSwipedCard pgSwipedCard, PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onSwipedCard(pgSwipedCard, pgSwipeDevice);
}

public void setAutoAcceptVoice(boolean enabled) {
    // Same key that isPTTAutoAcceptEnabled reads, with false when unset.
    preferences.edit().putBoolean("pttAutoAccept", enabled).apply();
}

private void handleIncomingTwilioCall() {

    Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    // The ringtone is kept in a field so stopRingtoneAndVibration can stop it on accept, deny,
    // hang-up or a missed call.
    ringtone = RingtoneManager.getRingtone(getApplicationContext(), alert);
    ringtone.play();

    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null) {

        // A single 3500 ms vibration; stopRingtoneAndVibration cancels it early.
        vibrator.vibrate(3500);
    }

    setCallFromCustomer();

}

private void acceptTwilioCall() {

    stopRingtoneAndVibration();
    TwilioPhone.getInstance(getApplicationContext()).acceptConnection();

}

private void denyTwilioCall() {
    // The ringtone and vibration are stopped through hideCallAlert.
    TwilioPhone.getInstance(getApplicationContext()).ignoreIncomingConnection();
    hideCallAlert();
}

private void disconnectTwilioCall() {
    // When there is no live connection, nothing is disconnected and the call UI stays as it is.
    if (TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
        TwilioPhone.getInstance(getApplicationContext()).disconnect();
        hideCallAlert();
    }
}

private void hideCallAlert() {

    stopRingtoneAndVibration();

    // View changes are posted to mHandler, which was created with the looper of the thread that
    // built the activity.
    mHandler.post(() -> {
        pttInfo.setVisibility(View.INVISIBLE);
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.INVISIBLE);
    });
}

private void setCallFromCustomer() {

    mHandler.post(() -> {
        panelPTT.setVisibility(View.INVISIBLE);
        panelPTTCall.setVisibility(View.VISIBLE);
        pttInfo.setVisibility(View.VISIBLE);
        pttInfoText.setText(Translator.translate(("Call from: ")) + "Customer");
    });
}

private void setMissedCallFromCustomer() {

    stopRingtoneAndVibration();

    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.INVISIBLE);

        pttInfo.setVisibility(View.VISIBLE);
        pttInfoText.setText(Translator.translate(("Missed Call from: ")) + "Customer");
    });
}

private void setCallingCustomer() {
    // The info text is set while pttInfo stays hidden; setInCallWithCustomer makes it visible.
    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.VISIBLE);
        pttInfo.setVisibility(View.INVISIBLE);

        pttInfoText.setText(Translator.translate(("In Call with ")) + "Customer");
    });
}

private void setInCallWithCustomer() {

    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.VISIBLE);
        pttInfoText.setText(Translator.translate(("In Call with ")) + "Customer");

        pttInfo.setVisibility(View.VISIBLE);
    });
}

private void stopRingtoneAndVibration() {

    if (ringtone != null && ringtone.isPlaying()) {
        ringtone.stop();
    }

    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    v.cancel();
}

@Override
public void onIncomingConnectionDisconnected() {
    setMissedCallFromCustomer();
}

@Override
public void onConnectionConnected() {
    setInCallWithCustomer();

}

@Override
public void onConnectionFailedConnecting(Exception cause) {
    hideCallAlert();
    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Unable to establish outgoing call");

}

@Override
public void onConnectionDisconnected() {
    hideCallAlert();
}

@Override
public void onConnectionFailed(Exception cause) {

    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Connection Failed");

}

@Override
public void onDeviceStoppedListening(Exception cause) {
    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Device stopped listening");

}

@Override
public void onModeChanged(final VoiceReceiverAndroid.Mode currentMode) {
    // Posted so setModeButtons runs on mHandler's thread whatever thread reports the mode.
    mHandler.post(() -> setModeButtons(currentMode));
}


private String rfidCode;

	// The RFID reader types the card code as digit keys followed by Enter
	private void onKeyDownInt(int keyCode, KeyEvent event) {

		// An empty value marks a non-digit key, so those keys add nothing to the code.
		String charKey = "";

		switch (keyCode) {
			case KeyEvent.KEYCODE_0:
				charKey ="0";
				break;
			case KeyEvent.KEYCODE_1:
				charKey ="1";
				break;
			case KeyEvent.KEYCODE_2:
				charKey ="2";
				break;
			case KeyEvent.KEYCODE_3:
				charKey ="3";
				break;
			case KeyEvent.KEYCODE_4:
				charKey ="4";
				break;
			case KeyEvent.KEYCODE_5:
				charKey ="5";
				break;
			case KeyEvent.KEYCODE_6:
				charKey ="6";
				break;
			case KeyEvent.KEYCODE_7:
				charKey ="7";
				break;
			case KeyEvent.KEYCODE_8:
				charKey ="8";
				break;
			case KeyEvent.KEYCODE_9:
				charKey ="9";
				break;
		}

		if (keyCode == KeyEvent.KEYCODE_ENTER) {

		// Enter with no collected digits is swallowed and sends nothing. The buffer is cleared
		// only after a send.
		if (rfidCode != null && rfidCode.length() > 0) {
			logRFIDCard(rfidCode, C2DMessaging.getDeviceId(this));
			rfidCode = "";
			return;
		}

	} else if (!charKey.isEmpty()) rfidCode = rfidCode + charKey;

}//eof onKeyDownInt

/**
 * Gson writes these fields by their names, so renaming one changes the keys the server receives.
 */
public class LogRFIDCard {
	private String deviceId;
	private String cardRFIDCode;
	private long timestamp;
	
	private double lat;
	private double lng;
	
	public LogRFIDCard(String deviceId, String cardRFIDCode, long timestamp, double lat, double lng) {
		super();
		this.deviceId = deviceId;
		this.cardRFIDCode = cardRFIDCode;
		this.timestamp =timestamp;
		this.lat = lat;
		this.lng = lng;
	}

}//eof class 


/**
 * The card record is serialised to a JSON string and stored as a string value under "logrfidcard",
 * not as a nested object. The call goes to the GPS RPC URL, and nothing is sent when that URL is
 * missing or empty.
 */
private void logRFIDCard(String rfidCode, String deviceId) {
	
	
	JsonRpcClient.Call logRfidCardCall = null;
	
	try {
		logRfidCardCall = new JsonRpcClient.Call("logrfidcard");
		
		
		JSONObject loginParams = new JSONObject();
		
		// The timestamp is milliseconds since the epoch when Enter was pressed. The position is
		// -1,-1 until a location has been stored in curLat/curLng.
		LogRFIDCard logRfidCard = new LogRFIDCard(deviceId, rfidCode, new Date().getTime(), curLat, curLng);
		
		//Google Gson serializer
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		String logRfidCardStr = gson.toJson(logRfidCard);
		
		loginParams.put("logrfidcard", logRfidCardStr);
		
		logRfidCardCall.setParams(loginParams);

		
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
	final List<JsonRpcClient.Call> calls = new ArrayList<>();
	calls.add(logRfidCardCall);

	String url = "";
	if (Config.getServerUrls() != null) url = Config.getServerUrls().SERVER_RPC_GPS_URL;
	if (url == null || url.isEmpty()) return;
	(new AuthenticatedJsonRpcJavaClient(url)).callBatch(calls, logRFIDCardCallback);

}

@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    // Key events from an external RFID reader are consumed here
    if (androidUtils != null && androidUtils.isRFIDEnabled() && event.getDeviceId() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
        onKeyDownInt(event.getKeyCode(), event);
        return true;
    }
    return false;
}

public void hideSpinner() {
    // The 10 ms delay runs the hide after work already queued on mHandler.
    mHandler.postDelayed(() -> presenter.jsHideSpinner(), 10);
}

private String setGpsFailDialogText() {
    return "\n" + Translator.translate("Repeat failure may result in removal from zone and skip of work assignment.")
            + "\n\n" + Translator.translate("GPS upload could have failed due to any of the following reasons")
            + "\n\n1. " + Translator.translate("No internet connection.")
            + "\n\n2. " + updatePlayServiceErr()
            + "\n\n3. " + Translator.translate("Battery saver app is on - disable system battery saver")
            + "\n\n4. " + Translator.translate("Third party battery and/or performance app is installed - uninstall or disable any related settings for this app");
}

private String updatePlayServiceErr() {
    return Translator.translate("'Google Play Service' is disabled or not up to date") + "\n\n"
            + Translator.translate("Restarting the app may resolve the issue or") + " "
            + Translator.translate("go to device setting and enable 'Google Play Service'.");
}

private boolean updatePlayService() {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
        if (apiAvailability.isUserResolvableError(resultCode)) {
            // 9000 is the request code the error dialog reports back with. A non-resolvable error
            // is shown once, guarded by psErrDisp.
            apiAvailability.getErrorDialog(this, resultCode, 9000).show();
        } else if (!psErrDisp) {
            compNameError(updatePlayServiceErr(), "OK", false, null);
            psErrDisp = true;
        }
        return false;
    }
    return true;
}

private boolean failedToStartGpsUpload(GpsUploadEvent logLocEvent) {
    // Unlike isGpsLogStale, this compares getLastUpdateDtm() as-is against 30000 rather than as
    // time elapsed since now, and is true only while the location is not yet initialised.
    return logLocEvent.isGpsLocNotInit() && logLocEvent.getLastUpdateDtm() > 30000;
}

	private boolean isGpsLogStale(GpsUploadEvent logLocEvent) {
		long dtmNow = new Date().getTime();
		final int alertInterval = 3 * 60 * 1000;
		// Stale means strictly more than 3 minutes (180000 ms) since the last upload; exactly
		// 180000 ms is not stale.
		if ((dtmNow - logLocEvent.getLastUpdateDtm()) > alertInterval) return true;
		return false;
	}


private void playGpsUplodFailedTone(){
	long currentTime=System.currentTimeMillis();
	long toneInterval= currentTime-lastGpsFailToneTime;
	// Any gap longer than 6 minutes is treated as a new failure episode, so the back-off count
	// starts over.
	if(toneInterval> (6 * 60 * 1000)) consecutiveGpsFailTones =0;

	// back off to a longer interval after repeated tones
	final int restInterval= consecutiveGpsFailTones >=3? (5 * 60 * 1000): 2 * 60 * 1000;

	// Worked example: tones at 0:00, 2:01 and 4:02 raise the count to 3, so the next tone needs
	// more than 5 minutes. A gap over 6 minutes first resets the count, so the 2-minute rest
	// applies again. Because lastGpsFailToneTime starts at -1, the first call always passes the
	// interval check.
	if(playGpsUploadFailTone && toneInterval > restInterval)
	{
		Beeper beeper = new Beeper();
		beeper.playBeep();
		lastGpsFailToneTime=currentTime;
		consecutiveGpsFailTones++;
	}
}

private boolean isGoogleApiAvailabilityOk(){
	return googleApiAvOk;
}

private boolean isGoChipSignatureCancelClicked = false;



    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUniMagConfigProfileEvent(UniMagConfigProfileEvent event){
        presenter.storeUniMagConfigProfile(event.getProfile());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoChipCardEvent(GoChipCardEvent event) {
        if(event != null) {
            // getEvents() must be non-null. Values not listed here are ignored.
            if (event.getEvents().equals("SCAN_STARTED")) {
                postNewSwipeStatus("Initializing swipe...");
            }else if (event.getEvents().equals("PRESENT_CARD") || event.getEvents().equals("CARD_INSERT_SWIPE")) {
                postNewSwipeStatus("Please Swipe or insert your card.");
            }else if (event.getEvents().equals("INSERT_SWIPE_OR_TRY_ANOTHER_CARD")){
                postNewSwipeStatus("Please swipe again or try using another card");
            }else if (event.getEvents().equals("DECLINED")){
                javascript("showCCErrorHandling('','true','DECLINED')'");

            } else if (event.getEvents().equals("GOING_ONLINE")) {
                postNewSwipeStatus("Card processing...");
            }else if (event.getEvents().equals("GO_CHIP_DISCONNECTED")){
                if(!isTransactionProcess) {
                    javascript("showCCErrorHandling('','true','GO_CHIP_DISCONNECTED')'");
                }
            }else if (event.getEvents().equals("BATTERY_LOW")){
                javascript("showCCErrorHandling('','true','BATTERY_LOW')'");

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbMessagingNotSupported (MessageNotSupportedEvent event){
        if(event.isFbMessageNotSupported()){
            // With no resources available the snackbar shows an empty message.
            String message = (getResources() != null) ? getResources().getString(R.string.messaging_not_supported):"";
            Snackbar snackbar = displayMessage(panicLayoutMain, message, true);
            snackbar.setAction(R.string.m_not_supported_ok, view -> {
                Toast.makeText(this, R.string.closing_the_app, Toast.LENGTH_SHORT).show();
                // The 3-second delay lets the toast appear before the activity finishes.
                handler.postDelayed(this::finish, 3000);
            });
        }
    }

    /**
     * mContext must be set before this is called. LENGTH_INDEFINITE keeps the bar until it is
     * dismissed.
     */
    private Snackbar displayMessage(View parentView, String message, boolean errorMsg) {
        Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        int color = (errorMsg) ? R.color.red : R.color.black;
        sbView.setBackgroundColor(ContextCompat.getColor(mContext, color));
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.white));
        snackbar.show();
        return snackbar;
    }


    private Handler handler;

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSalesResponseEvent(GoChipSaleResponseEvent event){
        if(event.isSaleResponse()){
            try{
                JSONObject jsonObject = new JSONObject(event.getSalesResult());
                String uniqueRef = jsonObject.getString("uniqueRef");
                String authorizedAmt = jsonObject.getString("authorizedAmount");
                String approvalCode = jsonObject.getString("approvalCode");
                String cardNumber = jsonObject.getString("cardNumber");
                String avsResponseCode = jsonObject.getString("avsResponseCode");
                // bankResponseCode is the only optional key. Any other missing key throws
                // JSONException, and nothing is sent to the page or disconnected.
                String bankResponseCode = jsonObject.has("bankResponseCode") ? jsonObject.getString("bankResponseCode"):"";
                String expiryDate = jsonObject.getString("expiryDate");
                String dateTime = jsonObject.getString("dateTime");
                String code = jsonObject.getString("code");

                if(code.equals("A")){
                    // Once set, later GO_CHIP_DISCONNECTED events no longer raise the card error
                    // on the page.
                    isTransactionProcess = true;
                    // JSONObject.quote escapes each value into a quoted JavaScript string literal.
                    String ccres = "ccProcessedRef(" + JSONObject.quote(uniqueRef) + "," + JSONObject.quote(authorizedAmt) + ","
                            + JSONObject.quote(approvalCode) + "," + JSONObject.quote(cardNumber) + "," + JSONObject.quote(avsResponseCode) + ","
                            + JSONObject.quote(bankResponseCode) + "," + JSONObject.quote(expiryDate) + "," + JSONObject.quote(dateTime) + ")'";
                    this.javascript(ccres);
                    String showEmailConf = "showEmailConf('" + Constants.getCurrentJobId() + "')";
                    this.javascript(showEmailConf);
                    // The reader is disconnected only after an approved sale.
                    AndroidTerminal.getInstance().disconnectDevice();
                }

            }catch (JSONException e){
                e.printStackTrace();
            }

        }

    }

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSignatureClickedEvent(GoChipSignatureEvent event){
        if(event != null) {
            if (event.isCancelClicked()){
                isGoChipSignatureCancelClicked = true;
                postNewSwipeStatus("Please Swipe or insert your card.");
            }

            if (event.isSubmitClicked()){
                // Submit sets the same flag as cancel, so the next signature-required event is
                // skipped.
                isGoChipSignatureCancelClicked = true;
            }


        }
    }

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSignatureRequired(GoChipSignatureRequiredEvent event){
        // This flag flips on every call. After a cancel or submit, the next signature-required
        // event is skipped and the flag cleared. After a signature is processed, the flag stays
        // set, so the following required event is skipped once.
        if(!isGoChipSignatureCancelClicked) {
            isGoChipSignatureCancelClicked = true;
            if(event != null) {
                if (event.isSignatureRequired()) {
                    presenter.processSignature(event.getCoreSignature());
                }
            }
        }else{
            isGoChipSignatureCancelClicked = false;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipErrorEvent(GoChipErrorEvent event){
        if(event != null){
            if(event.isError()){
                // Null or empty error text falls back to "Unknown Error".
                String errorMessage = "Unknown Error";
                if(event.getErrorMessage() != null && !event.getErrorMessage().isEmpty()){
                    errorMessage = event.getErrorMessage();
                }

                final String finalErrMsg = errorMessage;
                handler.post(() -> {
                    boolean isOrderAlreadyProccessed = false;
                    // Only this exact message passes 'false' as the second argument to
                    // showCCErrorHandling; every other error passes 'true'.
                    if (finalErrMsg.equals("Order Already Processed")){
                        postNewSwipeStatus("Order Already Processed");
                        isOrderAlreadyProccessed = true;
                    }

                    alertDialog("Swipe Device: " + finalErrMsg, "OK", false,"", Main.DialogCancelType.NONE);
                    String showDsp = "showCCErrorHandling('','"+!isOrderAlreadyProccessed+"'," + JSONObject.quote(finalErrMsg) + ")";
                    Main.this.javascript(showDsp);
                });

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceConnected(BluetoothDeviceConnectedEvent event){

        if (event.isDeviceConnected()){
            postNewSwipeStatus("Connected.");

            String reqSwipeAmt = "if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()";
            this.javascript(reqSwipeAmt);

        } else {
            postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseMessageReceived(FirebaseMessageEvent event){

        // The callback, action, type and log id arrays are indexed in step with the message array,
        // so each must be at least as long.
        for(int i=0; i<event.getMessage().length; i++) {
            MessageReceiver.createMessage(mContext, event.getMessage()[i], event.getCallbackURL()[i],
                event.getActionURL()[i], event.getType()[i], event.getLogId()[i], event.getInput());
        }

    }

}//eof main
