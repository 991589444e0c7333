/*
 * Callers depend on this interface; clearDisposable stops the fetch initCampaign started.
 */
package com.sellarel.android.driver.activities.campaign;

import android.app.Activity;
import android.content.Context;

public interface ICampaignInitiator {

    void initCampaign(String driverInfo, Activity activity, Context context, CampaignInitiator.CampInitiatorListener listener);

    void clearDisposable();
}
