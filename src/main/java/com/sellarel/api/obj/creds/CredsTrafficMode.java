package com.sellarel.api.obj.creds;

/**
 * Traffic source of a feature mode; None computes without traffic.
 */
public enum CredsTrafficMode {
   None, OneYearHack, LiveFromProvider, LiveHeatmanager;

   public boolean isWithTraffic() {
      return this != None;
   }
}
