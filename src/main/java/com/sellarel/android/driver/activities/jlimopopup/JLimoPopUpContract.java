/*
 * Defines the pop-up's view and presenter roles: the presenter sizes the window, wires the cancel
 * button, posts cancel and feedback events, reports a bad ETA and reads the device id, while the
 * view can close the pop-up, close it after a successful report, toggle, or ask to resend ETA
 * details.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.data.model.LSMatrixRes;

import java.util.List;

public interface JLimoPopUpContract {

    interface View extends IBaseActivity {
        void closePopUpMenu();

        void toggleView();

        void closePopUpOnSuccess();

        void resendEtaDetails();
    }

    interface Presenter extends IBasePresenter {
        void attachCancelBtListener(AppCompatTextView appCompatTextView);

        void setupPopUpWindow(Activity activity);

        void notifyCancelEvent(String jobId);

        void notifyOnFeedbackSubmitSuccess();

        void reportBadEta(String answer, String deviceId, String geoKey, String companyName, String jobId, List<LSMatrixRes> list, String location);

        String getDeviceId();
    }
}
