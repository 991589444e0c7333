package com.sellarel.api.obj.creds;

/**
 * Feature a set of credentials is for: ETA of one bid, or of a bid list.
 */
public enum CredsFeatureCode {
   ETA_BID, ETA_BID_LIST
}
