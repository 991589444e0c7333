package com.sellarel.api.obj.geo;

import java.io.Serializable;

/**
 * A point in degrees; toString gives the "lat,lng" location text.
 */
public class LatLng implements Serializable {
   private final double lat;
   private final double lng;

   public LatLng(double lat, double lng) {
      this.lat = lat;
      this.lng = lng;
   }

   @Override
   public String toString() {
      return lat + "," + lng;
   }
}
