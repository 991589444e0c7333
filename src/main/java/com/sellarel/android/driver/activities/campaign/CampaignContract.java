package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.data.model.CampaignReq;

public interface CampaignContract {

    interface View {

        /** The server took the driver's opt-out of the ad shown. */
        void onOptedOut();
    }

    interface Presenter {

        void optOut(CampaignReq campaignReq);

        void unSubscribe();
    }
}
