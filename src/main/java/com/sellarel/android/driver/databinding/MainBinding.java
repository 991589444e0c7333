/*
 * Holds direct references to the views of the main screen, so callers reach them without
 * findViewById. The abstract binding receives every view already inflated through its protected
 * constructor and stores each in a public final field. It passes the root, the binding component
 * and the local field count on to ViewDataBinding. The fields are set once and never changed;
 * callers read them and work on the views themselves. A subclass must supply every view, in the
 * constructor's parameter order.
 */
package com.sellarel.android.driver.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.sellarel.android.driver.PanicLayout;
import com.sellarel.android.driver.views.DriverPanicLayout;

/**
 * Binding of R.layout.main: one field per view with an id. Written by hand in the shape the
 * data binding compiler gives; MainBindingImpl fills it from the inflated layout.
 */
public abstract class MainBinding extends ViewDataBinding {

    /**
     * Fields follow the ASCII order of their names, so capitalised names such as PTTWrapper,
     * TextView01 and VoucherView come before all lower-case ones. The constructor parameters use
     * the same order.
     */
    @NonNull
    public final LinearLayout PTTWrapper;

    @NonNull
    public final LinearLayout PTTWrapper2;

    @NonNull
    public final TextView TextView01;

    @NonNull
    public final LinearLayout VoucherView;

    /**
     * Typed as AppCompatImageView rather than ImageView, so AppCompat-only methods are reachable
     * without a cast; mainDebugViewId is typed the same way.
     */
    @NonNull
    public final AppCompatImageView activityMainLsMapViewId;

    /**
     * A ToggleButton keeps its own checked state, so isChecked() here, as on btnSpeaker, reads the
     * current on or off setting without a separate flag.
     */
    @NonNull
    public final ToggleButton btnBluetooth;

    @NonNull
    public final ImageButton btnCancelSwipe;

    @NonNull
    public final Button btnHngUp;

    @NonNull
    public final ImageButton btnInvert;

    @NonNull
    public final Button btnPTTAccept;

    @NonNull
    public final Button btnPTTDeny;

    @NonNull
    public final ImageButton btnRefresh;

    @NonNull
    public final ImageButton btnReqVoice;

    @NonNull
    public final ImageButton btnSettings;

    @NonNull
    public final ToggleButton btnSpeaker;

    @NonNull
    public final ImageButton btnZoomIn;

    @NonNull
    public final ImageButton btnZoomOut;

    @NonNull
    public final Button buttonBackVoucher;

    @NonNull
    public final LinearLayout creditcardSwipe;

    @NonNull
    public final RelativeLayout errorMessageLayout;

    @NonNull
    public final TextView errorMessageMessage;

    @NonNull
    public final TextView errorMessageTitle;

    /**
     * The only AppCompatTextView here; every other text field is a plain TextView or an EditText.
     */
    @NonNull
    public final AppCompatTextView gpsCountViewId;

    /**
     * Typed EditText, like networkIndicationText, so getText() returns an Editable rather than a
     * plain CharSequence.
     */
    @NonNull
    public final EditText gpsIndicationText1;

    @NonNull
    public final ImageView ivGpsStatus;

    @NonNull
    public final ImageView ivMessageStatus;

    @NonNull
    public final ImageView ivSplashScreen;

    @NonNull
    public final ImageView ivSwipe;

    @NonNull
    public final ImageView ivSwipeStatus;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final RelativeLayout mainActivityProgressLayout;

    @NonNull
    public final AppCompatImageView mainDebugViewId;

    /**
     * Typed DriverPanicLayout from the views package, while panicLayoutMain is typed PanicLayout
     * from the driver package. Keep the two apart when adding calls.
     */
    @NonNull
    public final DriverPanicLayout mainDriverPanicLayoutId;

    @NonNull
    public final EditText networkIndicationText;

    @NonNull
    public final LinearLayout onHoldMsg;

    @NonNull
    public final TextView onHoldMsgText;

    @NonNull
    public final LinearLayout panelBottom;

    @NonNull
    public final LinearLayout panelGps;

    @NonNull
    public final LinearLayout panelMain;

    @NonNull
    public final LinearLayout panelMessages;

    @NonNull
    public final LinearLayout panelName;

    @NonNull
    public final LinearLayout panelPTT;

    @NonNull
    public final LinearLayout panelPTTCall;

    @NonNull
    public final LinearLayout panelStatus;

    @NonNull
    public final PanicLayout panicLayoutMain;

    /**
     * reactJsDocWebViewId, webView1 and webViewVoucher are three separate WebView instances. Each
     * has its own WebSettings and history, so configuring one leaves the others as they were.
     */
    @NonNull
    public final WebView reactJsDocWebViewId;

    @NonNull
    public final LinearLayout splashScreen;

    /**
     * testBt is the only button field typed AppCompatImageButton; the others are ImageButton,
     * Button or ToggleButton.
     */
    @NonNull
    public final AppCompatImageButton testBt;

    @NonNull
    public final TextView tvGpsAge;

    @NonNull
    public final TextView tvGpsStatus;

    @NonNull
    public final TextView tvMessageStatus;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSwipeMessage;

    @NonNull
    public final TextView tvSwipeStatus;

    @NonNull
    public final WebView webView1;

    @NonNull
    public final WebView webViewVoucher;

    /**
     * Parameters are positional and many share a type, sixteen of them LinearLayout. Swapping two
     * such arguments, say panelGps and panelMain, still compiles but binds each field to the
     * other's view. A new view must be added as both a field and a parameter in the sorted place,
     * and every call of this constructor changed to match.
     */
    protected MainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout PTTWrapper,
            LinearLayout PTTWrapper2,
            TextView TextView01,
            LinearLayout VoucherView,
            AppCompatImageView activityMainLsMapViewId,
            ToggleButton btnBluetooth,
            ImageButton btnCancelSwipe,
            Button btnHngUp,
            ImageButton btnInvert,
            Button btnPTTAccept,
            Button btnPTTDeny,
            ImageButton btnRefresh,
            ImageButton btnReqVoice,
            ImageButton btnSettings,
            ToggleButton btnSpeaker,
            ImageButton btnZoomIn,
            ImageButton btnZoomOut,
            Button buttonBackVoucher,
            LinearLayout creditcardSwipe,
            RelativeLayout errorMessageLayout,
            TextView errorMessageMessage,
            TextView errorMessageTitle,
            AppCompatTextView gpsCountViewId,
            EditText gpsIndicationText1,
            ImageView ivGpsStatus,
            ImageView ivMessageStatus,
            ImageView ivSplashScreen,
            ImageView ivSwipe,
            ImageView ivSwipeStatus,
            LinearLayout linearLayout1,
            LinearLayout linearLayout2,
            RelativeLayout mainActivityProgressLayout,
            AppCompatImageView mainDebugViewId,
            DriverPanicLayout mainDriverPanicLayoutId,
            EditText networkIndicationText,
            LinearLayout onHoldMsg,
            TextView onHoldMsgText,
            LinearLayout panelBottom,
            LinearLayout panelGps,
            LinearLayout panelMain,
            LinearLayout panelMessages,
            LinearLayout panelName,
            LinearLayout panelPTT,
            LinearLayout panelPTTCall,
            LinearLayout panelStatus,
            PanicLayout panicLayoutMain,
            WebView reactJsDocWebViewId,
            LinearLayout splashScreen,
            AppCompatImageButton testBt,
            TextView tvGpsAge,
            TextView tvGpsStatus,
            TextView tvMessageStatus,
            TextView tvName,
            TextView tvSwipeMessage,
            TextView tvSwipeStatus,
            WebView webView1,
            WebView webViewVoucher) {
        // Java requires the super call first. The final fields below are still null while
        // ViewDataBinding's constructor runs, so nothing reached from there can read them.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field must be assigned exactly once in the constructor, and leaving one out
        // is a compile error. This keeps the field list and these assignments in step.
        this.PTTWrapper = PTTWrapper;
        this.PTTWrapper2 = PTTWrapper2;
        this.TextView01 = TextView01;
        this.VoucherView = VoucherView;
        this.activityMainLsMapViewId = activityMainLsMapViewId;
        this.btnBluetooth = btnBluetooth;
        this.btnCancelSwipe = btnCancelSwipe;
        this.btnHngUp = btnHngUp;
        this.btnInvert = btnInvert;
        this.btnPTTAccept = btnPTTAccept;
        this.btnPTTDeny = btnPTTDeny;
        this.btnRefresh = btnRefresh;
        this.btnReqVoice = btnReqVoice;
        this.btnSettings = btnSettings;
        this.btnSpeaker = btnSpeaker;
        this.btnZoomIn = btnZoomIn;
        this.btnZoomOut = btnZoomOut;
        this.buttonBackVoucher = buttonBackVoucher;
        this.creditcardSwipe = creditcardSwipe;
        this.errorMessageLayout = errorMessageLayout;
        this.errorMessageMessage = errorMessageMessage;
        this.errorMessageTitle = errorMessageTitle;
        this.gpsCountViewId = gpsCountViewId;
        this.gpsIndicationText1 = gpsIndicationText1;
        this.ivGpsStatus = ivGpsStatus;
        this.ivMessageStatus = ivMessageStatus;
        this.ivSplashScreen = ivSplashScreen;
        this.ivSwipe = ivSwipe;
        this.ivSwipeStatus = ivSwipeStatus;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.mainActivityProgressLayout = mainActivityProgressLayout;
        this.mainDebugViewId = mainDebugViewId;
        this.mainDriverPanicLayoutId = mainDriverPanicLayoutId;
        this.networkIndicationText = networkIndicationText;
        this.onHoldMsg = onHoldMsg;
        this.onHoldMsgText = onHoldMsgText;
        this.panelBottom = panelBottom;
        this.panelGps = panelGps;
        this.panelMain = panelMain;
        this.panelMessages = panelMessages;
        this.panelName = panelName;
        this.panelPTT = panelPTT;
        this.panelPTTCall = panelPTTCall;
        this.panelStatus = panelStatus;
        this.panicLayoutMain = panicLayoutMain;
        this.reactJsDocWebViewId = reactJsDocWebViewId;
        this.splashScreen = splashScreen;
        // The parameter type matches the field exactly; passing a plain ImageButton here would not
        // compile.
        this.testBt = testBt;
        this.tvGpsAge = tvGpsAge;
        this.tvGpsStatus = tvGpsStatus;
        this.tvMessageStatus = tvMessageStatus;
        this.tvName = tvName;
        this.tvSwipeMessage = tvSwipeMessage;
        this.tvSwipeStatus = tvSwipeStatus;
        this.webView1 = webView1;
        this.webViewVoucher = webViewVoucher;
    }
}
