package com.sellarel.android.driver.eventbus.event;

import java.util.HashMap;

/**
 * Sticky event: the request map for fetching the driver's ad campaigns.
 */
public class CampaignObjEvent {

    private final HashMap<String, Object> campReqMap;

    public CampaignObjEvent(HashMap<String, Object> campReqMap) {
        this.campReqMap = campReqMap;
    }

    public HashMap<String, Object> getCampReqMap() {
        return campReqMap;
    }
}
