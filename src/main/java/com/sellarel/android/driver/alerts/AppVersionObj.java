package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the app version call: an error text, or the newest version ("" when there is no
 * update).
 */
public final class AppVersionObj {

	private String error;
	private String version = "";

	public AppVersionObj(JSONObject j) throws JSONException {
		if (j.has("error")) {
			this.error = j.getString("error");
		}
		if (j.has("version")) {
			this.version = j.getString("version");
		}
	}

	public String getError() {
		return error;
	}

	public String getVersion() {
		return version;
	}
}
