/*
 * Binds the main screen layout by looking up its views once and handing them to MainBinding as
 * typed references; it evaluates no binding expressions. The static table maps 56 view ids to
 * array slots 1 to 56. The public constructor has mapBindings fill a 57-slot array from the
 * inflated tree, and the private one casts each slot to its widget type for the superclass and
 * then schedules a first rebind. The dirty-flag methods share mDirtyFlags under the object's lock:
 * invalidateAll sets bit 0, hasPendingBindings reports any set bit, and executeBindings clears
 * them all.
 */
package com.sellarel.android.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sellarel.android.driver.R;

public class MainBindingImpl extends MainBinding  {

    /**
     * No included layouts are declared, so mapBindings gets null here and fills slots only from
     * the id table and the root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are R.id values and values are slot indexes into the bindings array; slot 0 is not in
     * the table because the constructor reads it as the root layout, and every index must stay
     * below the 57 passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.panicLayoutMain, 1);
        // For example, the view with id panelMain lands in slot 2, which the private constructor
        // casts to LinearLayout; changing a slot number here means changing the matching cast
        // below.
        sViewsWithIds.put(R.id.panelMain, 2);
        sViewsWithIds.put(R.id.react_js_doc_webView_id, 3);
        sViewsWithIds.put(R.id.webView1, 4);
        sViewsWithIds.put(R.id.errorMessageLayout, 5);
        sViewsWithIds.put(R.id.errorMessageTitle, 6);
        sViewsWithIds.put(R.id.errorMessageMessage, 7);
        sViewsWithIds.put(R.id.creditcardSwipe, 8);
        sViewsWithIds.put(R.id.linearLayout1, 9);
        sViewsWithIds.put(R.id.ivSwipeStatus, 10);
        sViewsWithIds.put(R.id.tvSwipeStatus, 11);
        sViewsWithIds.put(R.id.linearLayout2, 12);
        sViewsWithIds.put(R.id.ivSwipe, 13);
        sViewsWithIds.put(R.id.tvSwipeMessage, 14);
        sViewsWithIds.put(R.id.btnCancelSwipe, 15);
        sViewsWithIds.put(R.id.splashScreen, 16);
        sViewsWithIds.put(R.id.ivSplashScreen, 17);
        sViewsWithIds.put(R.id.TextView01, 18);
        sViewsWithIds.put(R.id.VoucherView, 19);
        sViewsWithIds.put(R.id.webViewVoucher, 20);
        sViewsWithIds.put(R.id.buttonBackVoucher, 21);
        sViewsWithIds.put(R.id.PTTWrapper, 22);
        sViewsWithIds.put(R.id.onHoldMsg, 23);
        sViewsWithIds.put(R.id.onHoldMsgText, 24);
        sViewsWithIds.put(R.id.panelPTTCall, 25);
        sViewsWithIds.put(R.id.btnPTTAccept, 26);
        sViewsWithIds.put(R.id.btnPTTDeny, 27);
        sViewsWithIds.put(R.id.PTTWrapper2, 28);
        sViewsWithIds.put(R.id.panelPTT, 29);
        sViewsWithIds.put(R.id.btnBluetooth, 30);
        sViewsWithIds.put(R.id.btnSpeaker, 31);
        sViewsWithIds.put(R.id.btnHngUp, 32);
        sViewsWithIds.put(R.id.panelBottom, 33);
        sViewsWithIds.put(R.id.networkIndicationText, 34);
        sViewsWithIds.put(R.id.gpsIndicationText1, 35);
        sViewsWithIds.put(R.id.activity_main_ls_map_view_id, 36);
        sViewsWithIds.put(R.id.btnReqVoice, 37);
        sViewsWithIds.put(R.id.btnRefresh, 38);
        sViewsWithIds.put(R.id.btnSettings, 39);
        sViewsWithIds.put(R.id.btnZoomOut, 40);
        sViewsWithIds.put(R.id.btnZoomIn, 41);
        sViewsWithIds.put(R.id.btnInvert, 42);
        sViewsWithIds.put(R.id.testBt, 43);
        sViewsWithIds.put(R.id.panelStatus, 44);
        sViewsWithIds.put(R.id.panelMessages, 45);
        sViewsWithIds.put(R.id.ivMessageStatus, 46);
        sViewsWithIds.put(R.id.tvMessageStatus, 47);
        sViewsWithIds.put(R.id.main_debug_view_id, 48);
        sViewsWithIds.put(R.id.panelName, 49);
        sViewsWithIds.put(R.id.tvName, 50);
        sViewsWithIds.put(R.id.gps_count_view_id, 51);
        sViewsWithIds.put(R.id.panelGps, 52);
        sViewsWithIds.put(R.id.tvGpsAge, 53);
        sViewsWithIds.put(R.id.tvGpsStatus, 54);
        sViewsWithIds.put(R.id.ivGpsStatus, 55);
        sViewsWithIds.put(R.id.main_activity_progress_layout, 56);
    }
    // Standard Constructor
    public MainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and stores each view whose id is in
        // sViewsWithIds at its slot in a new Object[57]; a listed view absent from the inflated
        // layout leaves its slot null, and the cast below then passes null on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));

    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // The 0 is the count of locally observed fields, which matches onFieldChange never
        // reacting. The casts follow the superclass constructor's parameter order, not slot order,
        // so a slot whose view has a different class than its cast fails with ClassCastException
        // when the layout is bound.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (android.widget.ToggleButton) bindings[30]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.Button) bindings[32]
            , (android.widget.ImageButton) bindings[42]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[27]
            , (android.widget.ImageButton) bindings[38]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[39]
            , (android.widget.ToggleButton) bindings[31]
            , (android.widget.ImageButton) bindings[41]
            , (android.widget.ImageButton) bindings[40]
            , (android.widget.Button) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (android.widget.EditText) bindings[35]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (com.sellarel.android.driver.views.DriverPanicLayout) bindings[0]
            , (android.widget.EditText) bindings[34]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[44]
            , (com.sellarel.android.driver.PanicLayout) bindings[1]
            , (android.webkit.WebView) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[43]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.webkit.WebView) bindings[4]
            , (android.webkit.WebView) bindings[20]
            );

        // Clears the view tag on mainDriverPanicLayoutId, a tag mapBindings reads while matching
        // views; setRootTag then stores this binding on root so it can be found from the view.
        this.mainDriverPanicLayoutId.setTag(null);
        setRootTag(root);
        // Marks the single flag dirty and requests a rebind, so executeBindings runs after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags: bit 0 is the only flag this binding
                // defines, so 0x1 marks everything dirty and replaces the all-ones starting value
                // of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; requestRebind asks the library to run
        // executeBindings, which clears the flag set above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock as the writers, so a concurrent invalidateAll or
            // executeBindings is seen whole; before the constructor's invalidateAll, the field's
            // all-ones starting value also reads as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored; every id, known or not, gets
        // true and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the superclass got a count of 0), so no field change ever marks
        // the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only clears the flags, after which
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
