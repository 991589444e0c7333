/*
 * Holds the settings for one routing request against a provider: credentials, unit and highway
 * flags, departure time, waypoints, traffic mode and share parameters, all as public fields that
 * callers set directly. The three-argument constructor stores the credential features and then
 * derives provider, providerApiKey, providerClientId and providerChannel from them, so those four
 * fields reflect creds only as it was at construction time. isUseTraffic and isUseFetch read
 * trafficMode. isUseFetch falls back to provider when the mode is neither a fetch mode nor the
 * local heatmanager.
 */
package com.sellarel.api.obj.creds.matrix;

import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.api.obj.creds.CredsFeatureCode;
import com.sellarel.api.obj.creds.CredsFeatureMode;
import com.sellarel.api.obj.creds.CredsFeatureModeCode;
import com.sellarel.api.obj.creds.CredsProvider;
import com.sellarel.api.obj.creds.CredsTrafficMode;
import com.sellarel.api.redis.entity.EtaDisplayType;
import com.sellarel.driver.utils.ShareParams;

import java.time.LocalDateTime;
import java.util.List;

public class CredsMatrixParams  {
   
   public CredsProvider provider;
   public String providerApiKey;
   
   public String providerChannel;
   public String providerClientId;
   
   public boolean noCache = false;
   
   public boolean isMetricUnits = false;
   public boolean avoidHighways = false;
   public boolean details = false;

   
   public boolean skipAdjustment = false;
   
   public LocalDateTime departDtm;
   public EtaDisplayType etaDisplayType;
   
   public boolean usedForVerification = false;
   /**
    * Calls parseFeatureCode on creds, so creds must be set first; the no-arg constructor leaves it
    * null.
    */
   public boolean isUsedForBid() {
      return creds.parseFeatureCode() == CredsFeatureCode.ETA_BID;
   }
   
   public Integer maxMiles;
   public List<String> waypoints;
   public CredsTrafficMode trafficMode;  
   public String trafficModel;
   
   public ShareParams shareParams;
   
   /**
    * A null trafficMode counts as no traffic.
    */
   public boolean isUseTraffic() {
      if ( trafficMode == null)
         return false;
      else 
         return trafficMode.isWithTraffic();
   }
   
   /**
    * trafficMode must be non-null, and so must provider when the default branch is reached,
    * because a switch on a null enum throws NullPointerException. Example: a mode other than the
    * three named ones returns true with provider TomTom and false with any unlisted provider.
    */
   public boolean isUseFetch() {
      switch ( trafficMode) {
      case OneYearHack:
      case LiveFromProvider:
         return true;
      case LiveHeatmanager:
         return false;
      default:
         switch (provider) {
         case MapBox:
         case Apple:
         case Bing:
         case Google:
         case NextBillion:
         case TomTom:
            return true;
         default:
            return false;
         }
         
      }
      
   }

   public CredsMatrixParams(String credsApiKey, CredsFeature creds, CredsFeature heatmapFetchCreds) {
      this.credsApiKey = credsApiKey;
      this.creds = creds;
      this.heatmapFetchCreds = heatmapFetchCreds;
      // Must run after the three assignments, since it reads creds and heatmapFetchCreds.
      initProviderFromCreds();
      
   }
   
   // picks the first valid matrix mode; a local heatmanager mode is replaced by the first valid heatmap fetch mode
   private void initProviderFromCreds() {
      if (   creds != null && creds.getFeatureModes() !=  null  ) {
         
         CredsFeatureMode activeMode = null;
         for (CredsFeatureMode mode: creds.getFeatureModes()) {
            CredsFeatureModeCode parsedFeatureModeCode = mode.parseFeatureModeCd();
            if (parsedFeatureModeCode != null && parsedFeatureModeCode.isValidLsApiMatrixMode() ) {
               // Only the first valid matrix mode is examined; if it is a local heatmanager mode,
               // its own provider is never used.
               if (parsedFeatureModeCode == CredsFeatureModeCode.LsApi_Local && mode.parseTrafficMode() == CredsTrafficMode.LiveHeatmanager) {
                  if (heatmapFetchCreds != null && heatmapFetchCreds.getFeatureModes() != null) {
                     for (CredsFeatureMode heatmapMode: heatmapFetchCreds.getFeatureModes()) {
                        // use first  3d party api key
                        CredsFeatureModeCode fetchParsedFeatureModeCode = heatmapMode.parseFeatureModeCd();
                        if (fetchParsedFeatureModeCode != null && fetchParsedFeatureModeCode.isValidLsApiMatrixMode() ) {
                           activeMode = heatmapMode;
                           break;
                        }
                     } //for
                  
                  } // keys not null
                  // Breaks even when no fetch mode qualified, so later matrix modes are skipped
                  // and activeMode stays null.
                  break;
               } else {
                  activeMode = mode;
                  break;
               }
            }
         } //for
         // With no active mode the provider fields keep their previous values, which are null for
         // a fresh instance.
         if ( activeMode != null) {
            provider = activeMode.parseProvider();
            providerApiKey = activeMode.getProviderApiKey();
            providerClientId = activeMode.getProviderClientId();
            providerChannel = activeMode.getProviderChannel();
         }
         
      }
      
   }
   
   public CredsMatrixParams() {
      
   }
  
   public CredsFeature creds;
   public CredsFeature heatmapFetchCreds;
   
   
   public String credsApiKey;
   
  

}
