/*
 * The view adds nothing beyond IBaseActivity. The presenter sets orientation and then ends the
 * signature step with either submit or cancel.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.app.Activity;

import com.payments.core.CoreSignature;
import com.sellarel.android.driver.base.IBaseActivity;

public interface GoChipSignatureContract {

    interface View extends IBaseActivity {
    }

    interface Presenter {
        /** Locks or frees the rotation as the driver set it. */
        void setScreenOrientation(Activity activity);

        /**
         * png holds the bytes of the pad drawing produced by SignaturePad.toPng.
         */
        void submitSignature(CoreSignature signature, byte[] png);

        void cancelSignature(CoreSignature signature);
    }
}
