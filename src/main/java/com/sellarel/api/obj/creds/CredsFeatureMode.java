/*
 * Holds the codes and provider keys of one feature mode. The three parse methods all go through
 * parse(), which maps each text code to its enum constant.
 */
package com.sellarel.api.obj.creds;

/**
 * One way of serving a feature: mode, provider, the provider's keys and the traffic source. The
 * codes are kept as text and parsed on demand (null when unknown).
 */
public class CredsFeatureMode {
   private String featureModeCd;
   private String providerCd;
   private String trafficMode;
   private String providerApiKey;
   private String providerClientId;
   private String providerChannel;

   /**
    * The copy goes field by field, and every field is a String, so the copy shares nothing mutable
    * with other.
    */
   public CredsFeatureMode(CredsFeatureMode other) {
      this.featureModeCd = other.featureModeCd;
      this.providerCd = other.providerCd;
      this.trafficMode = other.trafficMode;
      this.providerApiKey = other.providerApiKey;
      this.providerClientId = other.providerClientId;
      this.providerChannel = other.providerChannel;
   }

   public CredsFeatureModeCode parseFeatureModeCd() {
      return parse(CredsFeatureModeCode.class, featureModeCd);
   }

   public CredsTrafficMode parseTrafficMode() {
      return parse(CredsTrafficMode.class, trafficMode);
   }

   public CredsProvider parseProvider() {
      return parse(CredsProvider.class, providerCd);
   }

   public String getProviderApiKey() {
      return providerApiKey;
   }

   public String getProviderClientId() {
      return providerClientId;
   }

   public String getProviderChannel() {
      return providerChannel;
   }

   static <E extends Enum<E>> E parse(Class<E> type, String value) {
      try {
         // valueOf needs the exact constant name, case included, so "eta_bid" gives null for
         // CredsFeatureCode. A null value throws NullPointerException, which is caught and also
         // gives null.
         return Enum.valueOf(type, value);
      } catch (NullPointerException | IllegalArgumentException ex) {
         return null;
      }
   }
}
