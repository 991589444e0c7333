/*
 * A mutable holder for one company's connection data: ids and names, the driver-app and enabled
 * flags, three port numbers, and a set of URL and websocket strings, several with a debug twin.
 * Every field has a plain getter and setter that store and return the value unchanged, with no
 * checks and no derived values. Fields never set keep Java's defaults: null for strings, false for
 * booleans and 0 for ports.
 */
package com.sellarel.driver.jsonrpc.registration;

/**
 * A company as the login server lists it ("comps"); the field names are the JSON keys.
 */
public class CompInfoObj {

   /**
    * Kept as a String; nothing here parses, trims or validates it, so any id format passes through
    * as given.
    */
   private String comp_id;
   private String name;
   private String jsonRpc;
   private String system_comp;
   private String shortName;
   /**
    * Stays false when never set, so a caller cannot tell an absent value from an explicit false;
    * the same holds for enabled.
    */
   private boolean driverApp;
   /**
    * The three ports are 0 until set, and no range is checked, so 0 can mean either "not given" or
    * a value that was actually set.
    */
   private int port;
   private int port_gps;
   private int port_voucher;
   private boolean enabled;
   private String vpnUrl;
   private String url;
   /**
    * Each debug URL sits beside its release counterpart; this class never chooses between them, so
    * the caller decides which one to read.
    */
   private String url_debug;
   private String url_affnetworkapp;
   private String url_backup;
   private String url_path;
   private String url_path_debug;
   private String ws_json;
   private String ws_json_debug;
   private String url_jlimoApi;

   public String getComp_id() {
      return comp_id;
   }
   public void setComp_id(String comp_id) {
      this.comp_id = comp_id;
   }
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }
   public String getJsonRpc() {
      return jsonRpc;
   }
   public void setJsonRpc(String jsonRpc) {
      this.jsonRpc = jsonRpc;
   }
   public String getSystem_comp() {
      return system_comp;
   }
   public void setSystem_comp(String system_comp) {
      this.system_comp = system_comp;
   }
   public String getShortName() {
      return shortName;
   }
   public void setShortName(String shortName) {
      this.shortName = shortName;
   }
   /**
    * The boolean getters use the get prefix, matching their setters, rather than an is prefix.
    */
   public boolean getDriverApp() {
      return driverApp;
   }
   public void setDriverApp(boolean driverApp) {
      this.driverApp = driverApp;
   }
   public int getPort() {
      return port;
   }
   public void setPort(int port) {
      this.port = port;
   }
   public int getPort_gps() {
      return port_gps;
   }
   public void setPort_gps(int port_gps) {
      this.port_gps = port_gps;
   }
   public int getPort_voucher() {
      return port_voucher;
   }
   public void setPort_voucher(int port_voucher) {
      this.port_voucher = port_voucher;
   }
   /**
    * Returns only what was stored; nothing in this class acts on a disabled company.
    */
   public boolean getEnabled() {
      return enabled;
   }
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
   public String getVpnUrl() {
      return vpnUrl;
   }
   public void setVpnUrl(String vpnUrl) {
      this.vpnUrl = vpnUrl;
   }
   public String getUrl() {
      return url;
   }
   public void setUrl(String url) {
      this.url = url;
   }
   public String getUrl_debug() {
      return url_debug;
   }
   public void setUrl_debug(String url_debug) {
      this.url_debug = url_debug;
   }
   public String getUrl_affnetworkapp() {
      return url_affnetworkapp;
   }
   public void setUrl_affnetworkapp(String url_affnetworkapp) {
      this.url_affnetworkapp = url_affnetworkapp;
   }
   public String getUrl_backup() {
      return url_backup;
   }
   public void setUrl_backup(String url_backup) {
      this.url_backup = url_backup;
   }
   public String getUrl_path() {
      return url_path;
   }
   public void setUrl_path(String url_path) {
      this.url_path = url_path;
   }
   public String getUrl_path_debug() {
      return url_path_debug;
   }
   public void setUrl_path_debug(String url_path_debug) {
      this.url_path_debug = url_path_debug;
   }
   public String getWs_json() {
      return ws_json;
   }
   public void setWs_json(String ws_json) {
      this.ws_json = ws_json;
   }
   public String getWs_json_debug() {
      return ws_json_debug;
   }
   public void setWs_json_debug(String ws_json_debug) {
      this.ws_json_debug = ws_json_debug;
   }
   /**
    * Like every accessor here, this returns null when the value was never set.
    */
   public String getUrl_jlimoApi() {
      return url_jlimoApi;
   }
   public void setUrl_jlimoApi(String url_jlimoApi) {
      this.url_jlimoApi = url_jlimoApi;
   }
}
