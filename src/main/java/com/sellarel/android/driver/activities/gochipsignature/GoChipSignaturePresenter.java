/*
 * Reads the orientation preference and applies it to the activity. Submit and cancel each settle
 * the CoreSignature first and then post a sticky GoChipSignatureEvent. Submit posts the flag pair
 * (false, true) and cancel posts (true, false).
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.app.Activity;

import com.payments.core.CoreSignature;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Hands the cardholder's signature, or its refusal, to the GoChip sale and tells Main (sticky, as
 * Main is paused under this screen).
 */
public class GoChipSignaturePresenter implements GoChipSignatureContract.Presenter {

    @Inject
    GoChipSignatureContract.View view;

    @Inject
    IScreenOrientation screenOrientation;

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    public GoChipSignaturePresenter() {
    }

    @Override
    public void setScreenOrientation(Activity activity) {
        // The stored orientation-disabled flag decides whether rotation is locked.
        screenOrientation.setScreenOrientation(activity, iSharedPrefService.getOrientationDisabled());
    }

    @Override
    public void submitSignature(CoreSignature signature, byte[] png) {
        // The signature is completed before the event is posted, so listeners hear only after the
        // sale has the signature.
        signature.submit(png);
        EventBus.getDefault().postSticky(new GoChipSignatureEvent(false, true));
    }

    @Override
    public void cancelSignature(CoreSignature signature) {
        signature.cancel();
        EventBus.getDefault().postSticky(new GoChipSignatureEvent(true, false));
    }
}
