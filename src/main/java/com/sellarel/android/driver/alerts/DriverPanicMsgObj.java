package com.sellarel.android.driver.alerts;

import java.util.Date;

/**
 * One panic report: the device, when it was hit and its status ("A" panic, "E" all good).
 * Gson writes the fields by their names.
 */
public final class DriverPanicMsgObj {

	private String deviceId;
	private Date date;
	private String status;

	public DriverPanicMsgObj(String deviceId, Date date, String status) {
		this.deviceId = deviceId;
		this.date = date;
		this.status = status;
	}
}
