/*
 * Enumerates geo API sources, each with two fixed flags, useForBidding and uploadCache; prefs
 * copies the constant's name and flags into a new GeoApiPrefs.
 */
package com.sellarel.api.redis.entity;

public enum GeoApiOrder {
   
   G_NO_KEY(true, true),
   G_WITH_KEY(true, true), 
   LS_UTILS(true, false),
   LS_API(false, false), 
   LS_API_FETCH(true, false),
   MB(true, false),
   BING(true, false),
   TOMTOM(true, false),
   APPLE(true, false),
   NEXT_BILLION(true, false),
   ; 
   private boolean useForBidding;
   private boolean uploadCache;

   private GeoApiOrder(boolean useForBidding, boolean uploadCache) {
      this.useForBidding = useForBidding;
      this.uploadCache = uploadCache;
   }

   public GeoApiPrefs prefs() {
      GeoApiPrefs m = new GeoApiPrefs();
      m.setCode( this.name() );
      m.setUseForBidding(useForBidding);
      m.setUploadCache(uploadCache);
      return m;
   }

   /**
    * valueOf is exact and case-sensitive, so null or an unmatched name such as "mb" falls back to
    * LS_API.
    */
   public static GeoApiOrder parse(String val) {
      try {
         return valueOf(val);
      } catch (NullPointerException | IllegalArgumentException ex) {
         // default
      }
      return LS_API;
   }
}
