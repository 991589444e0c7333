/*
 * Describes one step of a directions result: a named stretch with its edge keys, edge count,
 * distance, travel time, speed, start and end labels, point list and instruction text. Distance
 * and speed are rounded when set through their setters, and added points are stored as "lat,lng"
 * strings rounded to 5 decimals. toString combines these into a one-line summary, using formatTime
 * for the duration.
 */
package com.sellarel.api.obj.traffic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DirsStep {
   
   
   
   private List<Integer> edgeKeys;
   
   private String name;
   
   private int length;  // edges count
   
   private double distanceMeters;
   private long timeMillis;
   
   private double speedKmPerHr;
   
   private String start;
   private String end;
   
   private List<String> points; //  "7.3323,60.23200","7.3320,60.23191"
   private String htmlInstructions;  // 'Head northeast'
   

   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }
   public int getLength() {
      return length;
   }
   public void setLength(int length) {
      this.length = length;
   }
   public double getDistanceMeters() {
      return distanceMeters;
   }
   public void setDistanceMeters(double distanceMeters) {
      // Rounded to 4 places; for example, 12.345678 is stored as 12.3457.
      this.distanceMeters = round(distanceMeters, 4);
   }

   
   public long getTimeMillis() {
      return timeMillis;
   }
   public void setTimeMillis(long timeMillis) {
      this.timeMillis = timeMillis;
   }
   public double getSpeedKmPerHr() {
      return speedKmPerHr;
   }
   public void setSpeedKmPerHr(double speedKmPerHr) {
      // Rounded to 3 places; for example, 54.32149 becomes 54.321.
      this.speedKmPerHr = round(speedKmPerHr, 3);
   }
   
   

   @Override
   public String toString() {
      StringBuilder b = new StringBuilder();
      // Distance prints as whole meters, so 152.6 shows as 153m. A null name prints as empty, and
      // the edge count is omitted unless length is positive.
      b.append( "step[")
        .append( Math.round(distanceMeters) ).append( "m ")
        .append(  formatTime() ).append(" ")
        .append( speedKmPerHr ).append("km/hr] ")
        .append( start ).append(" -> ").append(end).append(" ") 
        .append( name != null ? name : "" )
        .append( length > 0 ? " (" + length + " edges)" : "" );
      return b.toString();
   }
   
   public DirsStep() {
      
   }
   
   /**
    * Rounds distance like setDistanceMeters but stores speed unrounded, unlike setSpeedKmPerHr.
    */
   public DirsStep(String name, int length, double distanceMeters, long timeMillis, double speedKmPerHr, String start, String end) {
      super();
      this.name = name;
      this.length = length;
      this.distanceMeters = round(distanceMeters, 4);
      this.timeMillis = timeMillis;
      this.speedKmPerHr = speedKmPerHr;
      this.start = start;
      this.end = end;
   }
   public String getStart() {
      return start;
   }
   public void setStart(String start) {
      this.start = start;
   }
   public String getEnd() {
      return end;
   }
   public void setEnd(String end) {
      this.end = end;
   }
   
   /**
    * Latitude comes first. For example, lat 60.232004 and lng 7.332349 are stored as
    * "60.232,7.33235".
    */
   public void addPoint(double lat, double lng) {
      if ( this.points == null) {
         this.points = new ArrayList<>();
      }
      points.add( round5(lat) + "," + round5(lng)  );
   }
   public List<String> getPoints() {
      return points;
   }
   public void setPoints(List<String> points) {
      this.points = points;
   }
   
   
   /**
    * Scales by 10^places, rounds to the nearest long with Math.round (halves round up), and scales
    * back.
    */
   private double round(double val, int places) {
      double b = Math.pow(10, places);
      
      return (double)Math.round(val * b) /b;
   }
   
   private double round5(double val) {
      double b = Math.pow(10, 5);   
      return (double)Math.round(val * b) /b;
   }
   public String getHtmlInstructions() {
      return htmlInstructions;
   }
   public void setHtmlInstructions(String htmlInstructions) {
      this.htmlInstructions = htmlInstructions;
   }
   /**
    * Shows h:mm:ss when there is at least one whole hour, else m:ss with unpadded minutes. For
    * example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 1:05.
    */
   public String formatTime() {
      
      Duration d = Duration.ofMillis(timeMillis );
      long hh = d.toHours();
      return (hh > 0) ? ( hh + ":" + String.format("%02d:%02d", toMinutesPart(d), toSecondsPart(d) ) ) :
         ( toMinutesPart(d) + ":" + String.format("%02d", toSecondsPart(d) ) );
     
   }
   
   private int toMinutesPart(Duration d) {
      return (int)( d.toMinutes() % 60); // i.e 4
   }
   
   private int toSecondsPart(Duration d) {
      return (int)( d.getSeconds()  % 60);  // i.e. 13
   }
   public List<Integer> getEdgeKeys() {
      return edgeKeys;
   }
   public void setEdgeKeys(List<Integer> edgeKeys) {
      this.edgeKeys = edgeKeys;
   }
   
   

}
