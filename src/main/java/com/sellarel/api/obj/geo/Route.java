/*
 * Serializable route result holding duration, distance, turn counts, bounds, traffic details and
 * the route geometry, both as LatLng lists and as encoded strings. addPoint and addWaypoint create
 * their lists on first use and return this so calls can be chained, while the setters replace a
 * list outright. The encoded and list forms are stored independently; nothing here keeps them in
 * sync.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Route implements Serializable {
   
   /**
    * A fixed id keeps serialized routes readable after recompiling, as long as the field layout
    * stays compatible.
    */
   private static final long serialVersionUID = -3461757991519472358L;

   private Integer legs;
   
   private Integer turns;
   
   
   /**
    * These are primitives, so an unset duration or distance reads as 0, whereas the Integer counts
    * read null.
    */
   private int duration;
   private int distance;
   private String pointsEncoded;
   
   private List<LatLng> points;
   
   private List<LatLng> waypoints;
   private String waypointsEncoded;
   
   private LatLng boundsSW;
   private LatLng boundsNE;
   
   private TrafficDetails details;
   
   private Integer sharpTurns;
   
   
   public Integer getLegs() {
      return legs;
   }
   public void setLegs(Integer legs) {
      this.legs = legs;
   }
   public Integer getTurns() {
      return turns;
   }
   public void setTurns(Integer turns) {
      this.turns = turns;
   }
   public int getDuration() {
      return duration;
   }
   public void setDuration(int duration) {
      this.duration = duration;
   }
   public int getDistance() {
      return distance;
   }
   public void setDistance(int distance) {
      this.distance = distance;
   }
   public String getPointsEncoded() {
      return pointsEncoded;
   }
   public void setPointsEncoded(String pointsEncoded) {
      this.pointsEncoded = pointsEncoded;
   }
   
   
   public List<LatLng> getPoints() {
      return points;
   }
   /**
    * Keeps the given list itself, so later addPoint calls append to the caller's list.
    */
   public void setPoints(List<LatLng> points) {
      this.points = points;
   }
   public List<LatLng> getWaypoints() {
      return waypoints;
   }
   public void setWaypoints(List<LatLng> waypoints) {
      this.waypoints = waypoints;
   }
   public String getWaypointsEncoded() {
      return waypointsEncoded;
   }
   public void setWaypointsEncoded(String waypointsEncoded) {
      this.waypointsEncoded = waypointsEncoded;
   }
 
   public LatLng getBoundsSW() {
      return boundsSW;
   }
   public void setBoundsSW(LatLng boundsSW) {
      this.boundsSW = boundsSW;
   }
   public LatLng getBoundsNE() {
      return boundsNE;
   }
   public void setBoundsNE(LatLng boundsNE) {
      this.boundsNE = boundsNE;
   }
   public TrafficDetails getDetails() {
      return details;
   }
   public void setDetails(TrafficDetails details) {
      this.details = details;
   }
   public Integer getSharpTurns() {
      return sharpTurns;
   }
   public void setSharpTurns(Integer sharpTurns) {
      this.sharpTurns = sharpTurns;
   }

   public Route() { 
   }
   
   /**
    * Wraps the coordinates and defers to addPoint(LatLng) for the null check and lazy list
    * creation.
    */
   public Route addPoint( double lat, double lng) {
      return addPoint(new LatLng(lat, lng) );
   }
   
   /**
    * A null point is ignored, and points stays null until something is added, so getPoints may
    * return null.
    */
   public Route addPoint( LatLng p) {
      if ( p != null) {
         if (points == null) 
            points = new ArrayList<>();
         points.add(p);
      }
      return this;
   }
   
   public Route addWaypoint( double lat, double lng) {
      return addWaypoint( new LatLng(lat, lng) );
   }
   
   /**
    * Same lazy, null-skipping behaviour as addPoint, applied to waypoints; waypointsEncoded is not
    * updated.
    */
   public Route addWaypoint( LatLng p) {
      if ( p != null) {
         if (waypoints == null) 
            waypoints = new ArrayList<>();
         waypoints.add(p);
      }
      return this;
   }
   
   

}
