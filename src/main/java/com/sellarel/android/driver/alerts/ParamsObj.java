/*
 * Holds the driver app's settings received as a JSON object and converts them both ways. fromJSON
 * fills the fields from a JSONObject, and toJSON builds a new JSONObject from them. The
 * constructor that takes a JSONObject just calls fromJSON, while the no-argument one leaves every
 * field at its declared default. fromJSON requires some keys and reads the others only when they
 * are present, so the declared defaults decide what absent optional keys mean. Apart from the two
 * conversions, the class is plain getters and setters with no checks.
 */
package com.sellarel.android.driver.alerts;

import com.sellarel.android.driver.data.model.ETACalculationObj;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamsObj {

	/**
	 * Stays null unless the input has an "error" key or setError is called; toJSON leaves the key
	 * out while it is null.
	 */
	private String error;
	private boolean gpsActive = false;
	private String deviceId = "";
	private boolean hasJob = false;
	private String gpsRequiredJob = "";
	private String gpsRequiredWL = "";
	private boolean showNotifyAlert = true;
	private String mqttBroker = "";
	private String mqttBrokerBackup = "";
	private boolean useMqtt = false;
	private boolean showReqVoice = false;
	private boolean autoAcceptPtt = false;
	private String sysComp = "";
	private String compId = "";
	private boolean isDriverPanicEnabled = false;

	private boolean isDriverUseFancyPanic = false;
	private boolean useServerLogging = false;
	private boolean logGoogleDir = false;

	private String driverGpsModeAndroid = "";
	private boolean monitorMockLocation = false;
	private boolean enableRFIDDevice = false;
	/**
	 * Used when the input has no notificationService key.
	 */
	private String notificationService = "G";

	/**
	 * Null until an "etaCalculation" object is read or setEtaCalculationObj is called; while it is
	 * null, toJSON writes no etaCalculation entry.
	 */
	private ETACalculationObj etaCalculation;
	private boolean enableAndroidGpsServiceLog = false;
	/**
	 * Read from the "working" key, and stays true on a new instance when that key is absent.
	 */
	private boolean driverWorking = true;

	public ParamsObj() {
	}

	public ParamsObj(JSONObject j) throws JSONException {
		fromJSON(j);
	}

	/**
	 * Takes Object but casts it to JSONObject, so any other argument fails with
	 * ClassCastException. On an instance that already holds values, an absent optional key keeps
	 * the field's current value, except useMqtt, sysComp and showReqVoice, which this method
	 * resets.
	 */
	public void fromJSON(Object o) throws JSONException {
		JSONObject j = (JSONObject) o;

		if (j.has("error")) {
			this.error = j.getString("error");
		}

		// These keys, plus forceAcceptVoice and showNotifyAlert below, are required: a missing key
		// makes the getter throw JSONException and stops parsing, and fields assigned before that
		// point keep their new values.
		this.gpsActive = j.getBoolean("gpsactive");
		this.deviceId = j.getString("deviceId");
		this.gpsRequiredJob = j.getString("gpsRequiredJob");
		this.gpsRequiredWL = j.getString("gpsRequiredWL");
		this.hasJob = j.getBoolean("hasjob");
		// The input key is forceAcceptVoice, but the value is stored as autoAcceptPtt.
		this.setAutoAcceptPtt(j.getBoolean("forceAcceptVoice"));

		// The broker addresses are read only inside this branch. For example, input with
		// mqttBroker but no useMqtt sets useMqtt to false and leaves both broker strings as they
		// were.
		if (j.has("useMqtt")) {
			this.useMqtt = j.getBoolean("useMqtt");

			if (j.has("mqttBroker"))
				this.mqttBroker = j.getString("mqttBroker");
			if (j.has("mqttBrokerBackup"))
				this.mqttBrokerBackup = j.getString("mqttBrokerBackup");
		} else {
			this.useMqtt = false;
		}

		if (j.has("sysComp")) {
			this.sysComp = j.getString("sysComp");
		} else {
			this.sysComp = "";

		}
		if (j.has("showReqVoice")) {
			this.showReqVoice = j.getBoolean("showReqVoice");
		} else {
			this.showReqVoice = false;
		}

		this.showNotifyAlert = j.getBoolean("showNotifyAlert");

		if (j.has("isDriverPanicEnabled")) {
			this.setDriverPanicEnabled(j.getBoolean("isDriverPanicEnabled"));
		}

		if (j.has("isDriverUseFancyPanic")) {
			this.setDriverUseFancyPanic(j.getBoolean("isDriverUseFancyPanic"));
		}

		if (j.has("enableRFIDDevice")) {
			this.setEnableRFIDDevice(j.getBoolean("enableRFIDDevice"));
		}

		if (j.has("useServerLogging")) {
			this.setUseServerLogging(j.getBoolean("useServerLogging"));
		}
		if (j.has("logGoogleDir")) {
			this.setLogGoogleDir(j.getBoolean("logGoogleDir"));
		}

		if (j.has("monitorMockLocation")) {
			this.setMonitorMockLocation(j.getBoolean("monitorMockLocation"));
		}
		if (j.has("notificationService")) {
			this.setNotificationService(j.getString("notificationService"));
		}
		if (j.has("compId")) {
			this.setCompId(j.getString("compId"));
		}

		if (j.has("driverGpsModeAndroid")) {
			this.setDriverGpsModeAndroid(j.getString("driverGpsModeAndroid"));
		}
		if (j.has("enableAndroidGpsServiceLog")) {
			this.setEnableAndroidGpsServiceLog(j.getBoolean("enableAndroidGpsServiceLog"));
		}
		if (j.has("working")) {
			this.setDriverWorking(j.getBoolean("working"));
		}

		// When etaCalculation is present, all six of its inner string keys are required; a missing
		// one throws JSONException and no ETACalculationObj is stored.
		if (j.has("etaCalculation")) {
			JSONObject jETA = j.getJSONObject("etaCalculation");
			this.setEtaCalculationObj(new ETACalculationObj(jETA.getString("mode"), jETA.getString("credsApiKey"),
					jETA.getString("primaryUrlForBid"), jETA.getString("secondaryUrlForBid"),
					jETA.getString("secondaryUrlForBidList"), jETA.getString("primaryUrlForBidList")));
		}
	}

	/**
	 * Builds a fresh object on each call from the current fields, using the key names fromJSON
	 * reads, such as "gpsactive", "hasjob" and "working". autoAcceptPtt, isDriverUseFancyPanic,
	 * driverGpsModeAndroid and enableAndroidGpsServiceLog get no key here.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject j = new JSONObject();

		if (this.getError() != null)
			j.put("error", this.getError());

		j.put("gpsactive", this.isGpsActive());
		j.put("deviceId", this.deviceId);
		j.put("gpsRequiredJob", this.gpsRequiredJob);
		j.put("gpsRequiredWL", this.gpsRequiredWL);
		j.put("hasjob", this.hasJob);
		j.put("showNotifyAlert", this.showNotifyAlert);

		// The broker fields are written whatever useMqtt holds, so output with useMqtt false still
		// carries the last broker strings.
		j.put("mqttBroker", this.getMqttBroker());
		j.put("mqttBrokerBackup", this.getMqttBrokerBackup());
		j.put("useMqtt", this.isUseMqtt());
		j.put("showReqVoice", this.isShowReqVoice());
		j.put("sysComp", this.getSysComp());

		j.put("isDriverPanicEnabled", this.isDriverPanicEnabled());

		j.put("useServerLogging", this.isUseServerLogging());
		j.put("logGoogleDir", this.isLogGoogleDir());
		j.put("monitorMockLocation", this.isMonitorMockLocation());
		j.put("enableRFIDDevice", this.isEnableRFIDDevice());

		j.put("notificationService", this.getNotificationService());
		j.put("compId", this.compId);

		j.put("working", this.isDriverWorking());

		if (etaCalculation != null) {
			JSONObject jETA = new JSONObject();
			jETA.put("mode", this.etaCalculation.getMode());
			jETA.put("credsApiKey", this.etaCalculation.getCredsApiKey());
			jETA.put("primaryUrlForBid", this.etaCalculation.getPrimaryUrlForBid());
			jETA.put("secondaryUrlForBid", this.etaCalculation.getSecondaryUrlForBid());
			jETA.put("secondaryUrlForBidList", this.etaCalculation.getSecondaryUrlForBidList());
			jETA.put("primaryUrlForBidList", this.etaCalculation.getPrimaryUrlForBidList());
			j.put("etaCalculation", jETA);
		}

		return j;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isGpsActive() {
		return gpsActive;
	}

	public void setGpsActive(boolean gpsActive) {
		this.gpsActive = gpsActive;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGpsRequiredJob() {
		return gpsRequiredJob;
	}

	public void setGpsRequiredJob(String gpsRequiredJob) {
		this.gpsRequiredJob = gpsRequiredJob;
	}

	public String getGpsRequiredWL() {
		return gpsRequiredWL;
	}

	public void setGpsRequiredWL(String gpsRequiredWL) {
		this.gpsRequiredWL = gpsRequiredWL;
	}

	public boolean isHasJob() {
		return hasJob;
	}

	public void setHasJob(boolean hasJob) {
		this.hasJob = hasJob;
	}

	public boolean isShowNotifyAlert() {
		return showNotifyAlert;
	}

	public void setShowNotifyAlert(boolean showNotifyAlert) {
		this.showNotifyAlert = showNotifyAlert;
	}

	public String getMqttBroker() {
		return mqttBroker;
	}

	public void setMqttBroker(String mqttBroker) {
		this.mqttBroker = mqttBroker;
	}

	public String getMqttBrokerBackup() {
		return mqttBrokerBackup;
	}

	public void setMqttBrokerBackup(String mqttBrokerBackup) {
		this.mqttBrokerBackup = mqttBrokerBackup;
	}

	public boolean isUseMqtt() {
		return useMqtt;
	}

	public void setUseMqtt(boolean useMqtt) {
		this.useMqtt = useMqtt;
	}

	public boolean isShowReqVoice() {
		return showReqVoice;
	}

	public void setShowReqVoice(boolean showReqVoice) {
		this.showReqVoice = showReqVoice;
	}

	public boolean isAutoAcceptPtt() {
		return autoAcceptPtt;
	}

	public void setAutoAcceptPtt(boolean autoAcceptPtt) {
		this.autoAcceptPtt = autoAcceptPtt;
	}

	public String getSysComp() {
		return sysComp;
	}

	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}

	public boolean isDriverPanicEnabled() {
		return isDriverPanicEnabled;
	}

	/**
	 * Returns null when no etaCalculation object has been read or set.
	 */
	public ETACalculationObj getEtaCalculation() {
		return this.etaCalculation;
	}

	public void setDriverPanicEnabled(boolean isDriverPanicEnabled) {
		this.isDriverPanicEnabled = isDriverPanicEnabled;
	}

	public boolean isDriverUseFancyPanic() {
		return isDriverUseFancyPanic;
	}

	public void setDriverUseFancyPanic(boolean isDriverUseFancyPanic) {
		this.isDriverUseFancyPanic = isDriverUseFancyPanic;
	}

	public boolean isUseServerLogging() {
		return useServerLogging;
	}

	public void setUseServerLogging(boolean useServerLogging) {
		this.useServerLogging = useServerLogging;
	}

	public boolean isLogGoogleDir() {
		return logGoogleDir;
	}

	public void setLogGoogleDir(boolean logGoogleDir) {
		this.logGoogleDir = logGoogleDir;
	}

	public boolean isMonitorMockLocation() {
		return monitorMockLocation;
	}

	public void setMonitorMockLocation(boolean monitorMockLocation) {
		this.monitorMockLocation = monitorMockLocation;
	}

	public boolean isEnableRFIDDevice() {
		return enableRFIDDevice;
	}

	public void setEnableRFIDDevice(boolean enableRFIDDevice) {
		this.enableRFIDDevice = enableRFIDDevice;
	}

	public void setNotificationService(String service) {
		this.notificationService = service;
	}

	public String getNotificationService() {
		return this.notificationService;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getDriverGpsModeAndroid() {
		return driverGpsModeAndroid;
	}

	public void setDriverGpsModeAndroid(String driverGpsModeAndroid) {
		this.driverGpsModeAndroid = driverGpsModeAndroid;
	}

	public boolean isEnableAndroidGpsServiceLog() {
		return enableAndroidGpsServiceLog;
	}

	public void setEnableAndroidGpsServiceLog(boolean enableAndroidGpsServiceLog) {
		this.enableAndroidGpsServiceLog = enableAndroidGpsServiceLog;
	}

	public boolean isDriverWorking() {
		return driverWorking;
	}

	public void setDriverWorking(boolean driverWorking) {
		this.driverWorking = driverWorking;
	}

	/**
	 * Passing null makes later toJSON output leave out the etaCalculation entry.
	 */
	public void setEtaCalculationObj(ETACalculationObj etaCalculationObj) {
		this.etaCalculation = etaCalculationObj;
	}

}
