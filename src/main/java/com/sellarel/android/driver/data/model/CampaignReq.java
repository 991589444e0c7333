package com.sellarel.android.driver.data.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The request that fetched today's campaigns (the driver's campaign parameters), handed to the
 * campaign screen so it can report back for the same driver.
 */
public class CampaignReq implements Serializable {

    private final HashMap<String, Object> campReqMap;

    public CampaignReq(HashMap<String, Object> campReqMap) {
        this.campReqMap = campReqMap;
    }

    public HashMap<String, Object> getCampReqMap() {
        return campReqMap;
    }
}
