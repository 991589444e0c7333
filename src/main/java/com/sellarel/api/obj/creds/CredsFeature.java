/*
 * Holds the credentials of one feature and is filled through setters. featureCd stays as text, and
 * parseFeatureCode() turns it into a CredsFeatureCode, which is null when the code is missing or
 * matches no constant exactly.
 */
package com.sellarel.api.obj.creds;

import java.util.ArrayList;
import java.util.List;

/**
 * Credentials of one feature for a company, with the feature modes in priority order.
 */
public class CredsFeature {
   private String featureCd;
   private String sysComp;
   private String compId;
   private String credsSource;
   /**
    * Stays null until the first addFeatureMode call, so getFeatureModes() returns null, not an
    * empty list, for a feature with no modes. Modes keep the order in which they were added.
    */
   private List<CredsFeatureMode> featureModes;

   public CredsFeature() {
   }

   public String getFeatureCd() {
      return featureCd;
   }

   public void setFeatureCd(String featureCd) {
      this.featureCd = featureCd;
   }

   public CredsFeatureCode parseFeatureCode() {
      return CredsFeatureMode.parse(CredsFeatureCode.class, featureCd);
   }

   public String getSysComp() {
      return sysComp;
   }

   public void setSysComp(String sysComp) {
      this.sysComp = sysComp;
   }

   public String getCompId() {
      return compId;
   }

   public void setCompId(String compId) {
      this.compId = compId;
   }

   public void setCredsSource(String credsSource) {
      this.credsSource = credsSource;
   }

   public List<CredsFeatureMode> getFeatureModes() {
      return featureModes;
   }

   public void addFeatureMode(CredsFeatureMode mode) {
      if (featureModes == null) featureModes = new ArrayList<>();
      featureModes.add(mode);
   }
}
