/*
 * Carries a device registration record as snake_case fields with plain getters and setters: device
 * identifiers and type, OS, app and config versions, company, verification value, registration and
 * id tokens, and an error message. equals compares eight of these fields with null-safe
 * Objects.equals and ignores id_token, app_version and error.
 */
package com.sellarel.driver.jsonrpc.registration;

import java.util.Objects;

public class RegistrationDeviceObj {
   
   
   
   private String device_id;
   private String device_type;
   private String config_version;
   private String company;
   private String verification;
   private String os_version;
   private String device_uuid;
   private String registration_token;
   /**
    * Not compared in equals, unlike registration_token.
    */
   private String id_token;
 
   private String error;

   public String getDevice_id() {
      return device_id;
   }
   public void setDevice_id(String device_id) {
      this.device_id = device_id;
   }
   public String getDevice_type() {
      return device_type;
   }
   public void setDevice_type(String device_type) {
      this.device_type = device_type;
   }
   public String getConfig_version() {
      return config_version;
   }
   public void setConfig_version(String config_version) {
      this.config_version = config_version;
   }
   public String getCompany() {
      return company;
   }
   public void setCompany(String company) {
      this.company = company;
   }
   public String getVerification() {
      return verification;
   }
   public void setVerification(String verification) {
      this.verification = verification;
   }
   public String getOs_version() {
      return os_version;
   }
   public void setOs_version(String os_version) {
      this.os_version = os_version;
   }
   
   public String getDevice_uuid() {
      return device_uuid;
   }
   public void setDevice_uuid(String device_uuid) {
      this.device_uuid = device_uuid;
   }
   public String getRegistration_token() {
      return registration_token;
   }
   public void setRegistration_token(String registration_token) {
      this.registration_token = registration_token;
   }
   public String getId_token() {
      return id_token;
   }
   public void setId_token(String id_token) {
      this.id_token = id_token;
   }
   
   public String getError() {
      return error;
   }
   public void setError(String error) {
      this.error = error;
   }
   @Override
   public boolean equals(Object obj) {
     
      // instanceof is false for null, so equals(null) returns false, and instances of subclasses
      // also pass this check.
      if ( obj instanceof  RegistrationDeviceObj )  {
         RegistrationDeviceObj  obj1 = (RegistrationDeviceObj)obj;
         // Two records that differ only in id_token, app_version or error are equal, for example
         // the same device reported with and without an error message.
         if ( Objects.equals(this.company, obj1.company)
               && Objects.equals(this.config_version, obj1.config_version)
               && Objects.equals(this.device_id, obj1.device_id)
               && Objects.equals(this.device_type, obj1.device_type)
               && Objects.equals(this.device_uuid, obj1.device_uuid)
               && Objects.equals(this.registration_token, obj1.registration_token)
               && Objects.equals(this.verification, obj1.verification)
               && Objects.equals(this.os_version, obj1.os_version)
               
               ) {
            return true;
         }
         
         
      }
      return false;
      
   }
   public String getApp_version() {
      return app_version;
   }
   public void setApp_version(String app_version) {
      this.app_version = app_version;
   }
   /**
    * Declared after its accessors and left out of equals, so a change of app version alone does
    * not make two records unequal.
    */
   private String app_version;

}
