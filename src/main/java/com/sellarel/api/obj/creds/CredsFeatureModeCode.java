package com.sellarel.api.obj.creds;

/**
 * How a feature is served.
 */
public enum CredsFeatureModeCode {
   LsApi_Local;

   /**
    * Modes served by the LS API matrix.
    */
   public boolean isValidLsApiMatrixMode() {
      return name().startsWith("LsApi_");
   }
}
