package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.dialog.ActivationDialog;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.models.RequestLoginIdTokenObj;
import com.twilio.TwilioPhone;
import java.util.List;

import javax.inject.Inject;

/**
 * This is the activity that hosts the main web view. It takes callbacks from the presenter, the
 * card swipe reader, the phone client, JavaScript and card charging, and all UI changes for them
 * are made here.
 */
public class Main extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener,
        LifecycleObserver, CardScanActivityResultHandler {

    @Inject
    MainContract.Presenter presenter;

    public enum ColorMode {
        DAY_MODE, NIGHT_MODE
    }

    private enum DialogCancelType {
        NONE, TURN_OFF_DEBUG
    }

    public ImageButton btnReqVoice;
    public ImageButton btnRefresh;
    public ImageButton btnSettings;
    public ImageButton btnZoomIn;
    public ImageButton btnZoomOut;
    public ImageButton btnInvert;
    public WebView webView;
    private WebView reactJsDocWebView;

    private View panelStatus;
    private View panelBottom;

    public Context mContext;
    public Gen gen;

    private String jobId = null;

    private Menu mMenu;
    public boolean isMainLoaded = false;
    private Activity activity;
    private boolean pageLoaded = false;
    private AlertDialog gpsAlert;
    private SwipeDevice swipeDevice;
    private Handler gpsHandler;
    private Gson gson;


    public void setButtonColorMode(ColorMode colorMode) {
        // Views are left alone once the activity is finishing.
        if (!isFinishing()) {
            // This default only applies if a mode is added without a case of its own.
            ColorStateList btnTint = ColorStateList.valueOf(Color.LTGRAY);

            switch (colorMode) {
                case DAY_MODE:
                    btnTint = ColorStateList.valueOf(Color.LTGRAY);
                    btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg));
                    btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg));
                    btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg));
                    btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg));
                    btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg));
                    btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg));
                    break;
                case NIGHT_MODE:
                    btnTint = ColorStateList.valueOf(Color.DKGRAY);
                    btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg_night));
                    btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg_night));
                    btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg_night));
                    btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg_night));
                    btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg_night));
                    btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg_night));
                    break;
            }

            // On these versions, each button's background is replaced instead of tinted.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                // Background tint is not applied here, so swap the whole background drawable
                Drawable buttonBackground = getDrawable(
                        colorMode == ColorMode.DAY_MODE ? R.drawable.control_button_background_light : R.drawable.control_button_background_dark);
                btnReqVoice.setBackground(buttonBackground);
                btnRefresh.setBackground(buttonBackground);
                btnSettings.setBackground(buttonBackground);
                btnZoomIn.setBackground(buttonBackground);
                btnZoomOut.setBackground(buttonBackground);
                btnInvert.setBackground(buttonBackground);
            } else {
                ViewCompat.setBackgroundTintList(btnReqVoice, btnTint);
                ViewCompat.setBackgroundTintList(btnRefresh, btnTint);
                ViewCompat.setBackgroundTintList(btnSettings, btnTint);
                ViewCompat.setBackgroundTintList(btnZoomIn, btnTint);
                ViewCompat.setBackgroundTintList(btnZoomOut, btnTint);
                ViewCompat.setBackgroundTintList(btnInvert, btnTint);
            }
        }
    }


    private void setTitleBackgroundColor(final int color) {
        // Only panelStatus is painted, but both panels must exist before anything changes.
        if (panelStatus != null && panelBottom != null)
        {
            panelStatus.setBackgroundColor(color);

            // Gray restores the platform's default button look. Any other colour paints the
            // buttons flat with the status bar's colour.
            if (color == Color.GRAY) {
                btnReqVoice.setBackgroundResource(android.R.drawable.btn_default);
                btnRefresh.setBackgroundResource(android.R.drawable.btn_default);
                btnSettings.setBackgroundResource(android.R.drawable.btn_default);
                btnZoomIn.setBackgroundResource(android.R.drawable.btn_default);
                btnZoomOut.setBackgroundResource(android.R.drawable.btn_default);
                btnInvert.setBackgroundResource(android.R.drawable.btn_default);
            } else {
                btnReqVoice.setBackgroundColor(color);
                btnRefresh.setBackgroundColor(color);
                btnSettings.setBackgroundColor(color);
                btnZoomOut.setBackgroundColor(color);
                btnZoomIn.setBackgroundColor(color);
                btnInvert.setBackgroundColor(color);
            }
        }
    }


    // LOGGING ///////////////////////////////////////////////////////////////////
    protected void logLoading(String msg) {
        // The fixed tag lets loading messages be filtered in the log.
        Log.d("kuku", msg);
    }


    private void showEmailConfScreen() {
        // The job id is passed as a quoted literal, so quotes in it cannot break the script.
        javascript("showEmailConf(" + jsString(jobId) + ")");
        showWebView();
    }

    private void logFareCheckboxResults(String jobId, String checkedValuesWithDelimeter) {
        javascript("logFareCheckboxResults(" + jsString(jobId) + ", " + jsString(checkedValuesWithDelimeter) + ")");
    }

    private static String jsString(String value) {
        // Gson emits a quoted, escaped JSON string, which is also a valid JavaScript string
        // literal. A null value becomes the text "null" inside quotes, not a JavaScript null.
        return new Gson().toJson(String.valueOf(value));
    }

    private void logDriverSignDate() {
        javascript("logDriverSignDate()");
    }

    private void showGpsNotSetUpDialog() {
        View gpsMessage = LayoutInflater.from(this).inflate(R.layout.gpswarningdialog, null);

        //prepare and translate layout elements
        TextView tv_gpsWarningText1 = (TextView) gpsMessage.findViewById(R.id.gpswarningtext1);
        TextView tv_gpsWarningText2 = (TextView) gpsMessage.findViewById(R.id.gpswarningtext2);
        TextView tv_gpsWarningText3 = (TextView) gpsMessage.findViewById(R.id.gpswarningtext3);
        TextView tv_gpsWarningSetting1 = (TextView) gpsMessage.findViewById(R.id.gpswarningsetting1);
        TextView tv_gpsWarningSetting2 = (TextView) gpsMessage.findViewById(R.id.gpswarningsetting2);
        TextView tv_gpsWarningSetting3 = (TextView) gpsMessage.findViewById(R.id.gpswarningsetting3);

        tv_gpsWarningText1.setText(Translator.translate("\n1. Please make sure your Location settings are set to HIGH ACCURACY.\n"));
        tv_gpsWarningText2.setText(Translator.translate("\n2. Make sure your MAPS app is set to access the device GPS location.\nOpen Maps and click the   icon. Wait for your location to show as a BLUE dot on the map.\n"));
        tv_gpsWarningText3.setText(Translator.translate("\n3. Restart the driver app\n"));
        tv_gpsWarningSetting1.setText(Translator.translate("Click to access: "));
        tv_gpsWarningSetting2.setText(Translator.translate("Click to access: "));
        tv_gpsWarningSetting3.setText(Translator.translate("Click to: "));

        // Put the location icon into the blank spot of the second instruction
        ImageSpan span = new ImageSpan(this, R.drawable.ic_my_location);
        SpannableString spannable = new SpannableString(tv_gpsWarningText2.getText());
        // The span covers offset 94 of the English text. In "...click the   icon" the three blanks
        // sit at offsets 93 to 95, so the icon replaces the middle one. A translation that moves
        // those blanks misplaces the icon, and text shorter than 95 characters makes setSpan
        // throw.
        spannable.setSpan(span, 94, 95, 0);
        tv_gpsWarningText2.setText(spannable);

        Button gpsSettings1 = (Button) gpsMessage.findViewById(R.id.gpswarningbutton1);
        Button gps_maps2 = (Button) gpsMessage.findViewById(R.id.gpswarningbutton2);
        Button gps_restart3 = (Button) gpsMessage.findViewById(R.id.gpswarningbutton3);
        gpsSettings1.setText(Translator.translate("Settings"));
        gpsSettings1.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        gps_maps2.setText(Translator.translate("Maps"));
        gps_maps2.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://maps.google.com/"))));
        // The restart button recreates the activity, the third step in the instructions.
        gps_restart3.setText(Translator.translate("Restart"));
        gps_restart3.setOnClickListener(v -> restartActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate("Unable to access GPS data"))
                .setCancelable(false)
                .setView(gpsMessage);
        gpsAlert = builder.show();
        // The dialog is kept in dialogs alongside the others, and gpsAlert holds it separately.
        dialogs.add(gpsAlert);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void displayCompErrorDialog(IMainUI.ValueCallback loginValueCallback, String errorMessage) {
        // The dialog is shown before the spinner is hidden, so the error stays in place of the
        // spinner.
        compNameError(errorMessage, "Retry", true, loginValueCallback);
        hideSpinner();
    }

    private void compNameError(String messg, String txt, final boolean compDlg, IMainUI.ValueCallback loginValueCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate(messg));
        builder.setCancelable(false);
        builder.setPositiveButton(Translator.translate(txt), (dialog, which) -> {
            // Retry reopens the company name dialog only when compDlg is set. Otherwise the button
            // just closes this dialog.
            if (compDlg)
                setEnterCompNameDialog(loginValueCallback);
        });
        AlertDialog dialog = builder.show();
        dialogs.add(dialog);
    }

    private IMainUI.ValueCallback mCurrentLoginUICallback;

    private void setEnterCompNameDialog(IMainUI.ValueCallback loginValueCallback) {
        // The latest callback is kept so later events reach the current login attempt.
        this.mCurrentLoginUICallback = loginValueCallback;
        final UserInfo userInfo = presenter.getUserInfo();
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate("Enter company name"));
        builder.setCancelable(false);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Show keyboard
        input.requestFocus();
        // The delay lets the dialog window appear before the keyboard is requested. A request made
        // before the input is shown can be ignored.
        gpsHandler.postDelayed(() -> {
            if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }, 120);

        final String tokenId = presenter.getActivationTokenId();
        builder.setPositiveButton(Translator.translate("Connect"), (dialog, which) -> {
            // A non-empty activation token sends the typed name straight to the login callback. An
            // empty one asks the page in reactJsDocWebView to resolve the company name instead.
            if (!tokenId.isEmpty()) {
                loginValueCallback.onEvent(input.getText().toString());
            } else {
                String devId;
                // The device id from the user info wins, and the local device id is only the
                // fallback.
                if (userInfo.getDeviceId() != null) {
                    devId = userInfo.getDeviceId();
                } else {
                    devId = getDeviceId_2();
                }
                RequestLoginIdTokenObj m = new RequestLoginIdTokenObj(devId, input.getText().toString());
                String json = gson.toJson(m);
                String url = "onNativeCompanyShortName('" + json + "')";
                reactJsDocWebView.loadUrl("javascript:" + url);
            }
        });
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            // This repeats the Connect button's logic for the Enter key, so both branches must be
            // changed together. Returning true consumes the key down, and unlike the button, Enter
            // does not close the dialog.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!tokenId.isEmpty()) {
                    loginValueCallback.onEvent(input.getText().toString());
                } else {
                    String devId;
                    if (userInfo.getDeviceId() != null) {
                        devId = userInfo.getDeviceId();
                    } else {
                        devId = getDeviceId_2();
                    }
                    RequestLoginIdTokenObj m = new RequestLoginIdTokenObj(devId, input.getText().toString());
                    String json = gson.toJson(m);
                    String url = "onNativeCompanyShortName('" + json + "')";
                    reactJsDocWebView.loadUrl("javascript:" + url);
                }
                return true;
            }
            return false;
        });
        AlertDialog dialog = builder.show();
        dialogs.add(dialog);
    }

    private List<AlertDialog> dialogs;


    private void translateStaticElements() {
        // This may be called off the UI thread, so all view work is posted to it. Every id below
        // must exist in the current layout, or the cast call fails.
        runOnUiThread(() -> {
            Log.i("trtr", "Starting static element translation");

            // Title
            Main.this.setTitle(Translator.translate("Driver Dispatch Application"));

            // Left panel
            ((TextView) findViewById(R.id.tvSwipeMessage)).setText(Translator.translate("Please Swipe Your Card.."));

            // Right panel
            ((TextView) findViewById(R.id.TextView01)).setText(Translator.translate("Connecting..."));

            // On Voucher Dialog
            ((Button) findViewById(R.id.buttonBackVoucher)).setText(Translator.translate("Done"));

            // On call Dialog
            ((TextView) findViewById(R.id.onHoldMsgText)).setText(Translator.translate("On Hold (In Call)"));

            // Incoming Call Dialog
            ((Button) findViewById(R.id.btnPTTAccept)).setText(Translator.translate("Answer"));
            ((Button) findViewById(R.id.btnPTTDeny)).setText(Translator.translate("Reject"));

            // On Call Panel

            ToggleButton btnBluetooth = (ToggleButton) findViewById(R.id.btnBluetooth);
            btnBluetooth.setTextOff(Translator.translate("Bluetooth"));
            btnBluetooth.setTextOn(Translator.translate("Bluetooth ON"));

            ToggleButton btnSpeaker = (ToggleButton) findViewById(R.id.btnSpeaker);
            btnSpeaker.setTextOff(Translator.translate("Speaker"));
            btnSpeaker.setTextOn(Translator.translate("Speaker ON"));

            ((Button) findViewById(R.id.btnHngUp)).setText(Translator.translate("End Call"));

            //
            // Menu items
            //
            if (mMenu != null) {
                MenuItem refreshMenuItem = mMenu.findItem(R.id.refresh);
                if (refreshMenuItem != null)
                    refreshMenuItem.setTitle(Translator.translate("Refresh"));
                MenuItem settingsMenuItem = mMenu.findItem(R.id.settings);
                if (settingsMenuItem != null)
                    settingsMenuItem.setTitle(Translator.translate("Settings"));
            }

            // Clearing history keeps back navigation from returning to pages loaded before
            // translation.
            webView.clearHistory();
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void displayActivationDialog(final IMainUI.ValueCallback loginValueCallback) {
        // Nothing is shown once the activity is finishing. The dialog is built on the UI thread
        // because callers may run elsewhere.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                ActivationDialog dialog = new ActivationDialog(Main.this, tokenId -> {
                    // The verification token is stored before login continues, so the callback
                    // already sees it saved.
                    C2DMessaging.setVerification(getBaseContext(), tokenId);
                    loginValueCallback.onEvent(tokenId);
                });
                dialog.show();
            });
        }
    }

    private void loadMainUrl() {
        // Splash styling and the panel colour are set before login starts, so they are in place
        // whatever login shows first.
        setDarkModeSplash();

        panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

        presenter.initLogin();

        // Debug GPS overrides the coordinates with a fixed point chosen by debugGpsSetting. Values
        // outside 0 to 4 leave the previous coordinates untouched, and no dialog is shown for
        // them.
        if (Config.DEBUG_GPS == true) {
            switch (Config.debugGpsSetting) {
                case 0:
                    Config.debugGpsLat = Config.debugGpsLat_205_3rdAve;
                    Config.debugGpsLng = Config.debugGpsLng_205_3rdAve;
                    showErrorDlg("DEBUGGING GPS: ZONE 102 (1 Example St)");
                    break;
                case 1:
                    Config.debugGpsLat = Config.debugGpsLat_924_2ndAve;
                    Config.debugGpsLng = Config.debugGpsLng_924_2ndAve;
                    showErrorDlg("DEBUGGING GPS: ZONE 106 (2 Example Ave)");
                    break;
                case 2:
                    Config.debugGpsLat = Config.debugGpsLat_550_Sylvan_EnglewoodCliffs;
                    Config.debugGpsLng = Config.debugGpsLng_550_Sylvan_EnglewoodCliffs;
                    showErrorDlg("DEBUGGING GPS: EXAMPLE CO (3 Example Blvd, Exampletown)");
                    break;
                case 3:
                    Config.debugGpsLat = Config.debugGpsLat_711_Lima_BuenosAires;
                    Config.debugGpsLng = Config.debugGpsLng_711_Lima_BuenosAires;
                    showErrorDlg("DEBUGGING GPS: ARGENTINA (4 Example Rd)");
                    break;
                case 4:
                    Config.debugGpsLat = Config.debugGpsLat_527_East117St;
                    Config.debugGpsLng = Config.debugGpsLng_527_East117St;
                    showErrorDlg("DEBUGGING GPS: NYC-EAST HARLEM (5 Example Pl)");
                    break;
            }
        }
    }

    @Override
    public void loadUrl2() {
        // The page counts as not loaded until afterPageLoaded runs again. The load already in
        // progress is stopped so it cannot finish against the new one.
        isMainLoaded = false;
        webView.stopLoading();
        panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

        String loadUrl = "";

        if (Config.getServerUrls() != null) {
            loadUrl = Config.getServerUrls().SERVER_MAIN_URL;
        }
        // With no server URLs or an empty main URL, nothing is loaded and the splash state stays
        // as it was.
        if (loadUrl != null && !loadUrl.isEmpty()) {
            pageLoaded = false;
            if (!activity.isFinishing()) {
                // The URL is built on the calling thread, and only the splash and the load itself
                // run on the UI thread.
                String finalUrl = gen.getParsedUrl(loadUrl);

                activity.runOnUiThread(() -> {
                    showSplashScreen("Loading...");
                    webView.loadUrl(finalUrl);
                });
            }
        }
    }

    @Override
    public void displayErrorMessage(String error) {
        // The error text replaces the splash message before the spinner is hidden.
        showSplashScreen(error);
        hideSpinner();
    }

    @Override
    public void showConnectionError() {
        showSplashScreen("No connection.. Hit [REFRESH] to retry");
    }

    @Override
    public void updateDevice(SwipeDevice device) {
        swipeDevice = device;
    }


    private void afterPageLoaded() {
        // The order matters: the web view is shown and dark mode applied before the other loading
        // and the GPS update start.
        logLoading("PAGE LOADED");
        isMainLoaded = true;

        // 10000 is the top of the activity progress scale, which marks loading as complete.
        activity.setProgress(10000);
        activity.setTitle(R.string.app_name);

        setDarkMode();
        showWebView();

        initiateLoadingOther();

        updateGps();

        // The debug icon and the map shortcut are visible only in debug builds. The debug alert
        // offers to turn debug mode off.
        if (Config.IS_DEBUG) {
            alertDialog(getResources().getString(R.string.debug_mode_message), "Example Debug", true, "Real Driver", DialogCancelType.TURN_OFF_DEBUG);
            setupDebugIcon(true);
            displayLsMapIcon(true);
        } else {
            setupDebugIcon(false);
            displayLsMapIcon(false);
        }
    }

    private void displayLsMapIcon(boolean isDebug) {
        // The click listener is attached even when the button is hidden, so the visibility alone
        // decides access to the map.
        if (lsMapBt != null) {
            lsMapBt.setVisibility(isDebug ? View.VISIBLE : View.GONE);
            lsMapBt.setOnClickListener(v -> startActivity(new Intent(Main.this, LsMap.class)));
        }
    }

    private AppCompatImageView debugIconView;

    /**
     * Without the icon view this does nothing.
     */
    private void setupDebugIcon(boolean isDebug) {
        if (debugIconView != null) {
            debugIconView.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        }
    }

    private AppCompatImageView lsMapBt;

}
