/*
 * Declares the calls AppSettingPresenter makes on the settings screen. AppSettingModule binds this
 * View to AppSettings, and the View also inherits every method of IBaseActivity.
 */
package com.sellarel.android.driver;

import android.preference.PreferenceActivity;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.data.model.CampaignReq;

import java.util.HashMap;
import java.util.List;

/**
 * What the settings screen (AppSettings) shows for its presenter.
 */
public interface AppSettingContract {

    interface View extends IBaseActivity {
        void displayErrorMessage();

        void processScreenRotation(boolean disableOrientation);

        void setViewOrientation(boolean disableOrientation);

        void displayTodaysAds(HashMap<String, Object> campaignReq, PreferenceActivity preferenceActivity);

        /**
         * AppSettingPresenter passes the requested opt-out state with error false after a
         * successful opt-out call, and false with error true when the call fails.
         */
        void disableOrEnableShowCampBt(boolean isOptOut, boolean error);

        void initCampaign(CampaignReq campaignReq, List<CampaignObj> campaignObjList);

        void showAdNotAvailable();
    }
}
