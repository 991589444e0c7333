package com.sellarel.android.driver.alerts;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Language list sent by the translation server: language code to language name, in server order.
 */
public final class LngMapObj {

	private final Map<String, String> languages = new LinkedHashMap<>();

	public LngMapObj(Map<String, String> languages) {
		this.languages.putAll(languages);
	}

	public Set<String> getLangKeys() {
		return languages.keySet();
	}

	public String getLangName(String code) {
		return languages.get(code);
	}
}
