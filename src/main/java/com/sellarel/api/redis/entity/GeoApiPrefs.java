package com.sellarel.api.redis.entity;

/**
 * Preferences of one geo API provider, as built by GeoApiOrder.prefs().
 */
public class GeoApiPrefs {
   private String code;
   private boolean useForBidding;
   private boolean uploadCache;

   public void setCode(String code) {
      this.code = code;
   }

   public void setUseForBidding(boolean useForBidding) {
      this.useForBidding = useForBidding;
   }

   public void setUploadCache(boolean uploadCache) {
      this.uploadCache = uploadCache;
   }
}
