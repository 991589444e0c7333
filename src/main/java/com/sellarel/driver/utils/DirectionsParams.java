/*
 * Holds the switches for one directions request and turns them into query parameters. equals
 * compares the request flags, toQueryString renders a subset of them as URL fragments, and
 * initLogDirs fills the credential fields and the call list from a credential set.
 */
package com.sellarel.driver.utils;

import com.sellarel.StringUtils;
import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.api.obj.creds.CredsFeatureMode;
import com.sellarel.api.obj.creds.CredsSet;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DirectionsParams {
	public boolean fetch;
	public boolean traffic;
	public boolean calcPoints;
	public boolean decodePoints;
	public boolean parseToLegs;
	public boolean alternatives;
	public boolean avoidHighways;
	public boolean avoidFerries;
	public boolean avoidTolls;
	/**
	 * Boxed so it can be null: null leaves the shortest parameter out of the query, while true or
	 * false sends yes or no.
	 */
	public Boolean shortest;
	public boolean usedForVerification;
	public boolean instructions;
	
	public String credsApiKey;
	public CredsFeature creds;
	public CredsFeatureMode cfMode;
	public List<String> dirsCalls;
	
	/* *************************************************/
	
	@Override
	public boolean equals(Object obj) {
		boolean res = false;
		if(obj instanceof DirectionsParams) {
			DirectionsParams dirParams = (DirectionsParams) obj;
			// Compares eleven flags, using Objects.equals for the nullable shortest. alternatives
			// and the fields credsApiKey, creds, cfMode and dirsCalls are not compared, so two
			// objects that differ only there are equal.
			if(this.traffic==dirParams.traffic && this.calcPoints==dirParams.calcPoints && this.decodePoints==dirParams.decodePoints &&
				this.parseToLegs==dirParams.parseToLegs && this.avoidHighways==dirParams.avoidHighways && this.avoidFerries==dirParams.avoidFerries &&
				this.avoidTolls==dirParams.avoidTolls && this.fetch==dirParams.fetch && Objects.equals(this.shortest, dirParams.shortest) &&
				this.usedForVerification==dirParams.usedForVerification && this.instructions==dirParams.instructions) {
				res = true;
			}
		}
		return res;
	}

	/* *************************************************/
	
	public String toQueryString() {
		// Each fragment starts with an ampersand so the result can be appended to an existing
		// query, and with no flag set it stays empty. Example: traffic true and shortest false
		// give "&traffic=yes&shortest=no".
		String res = "";
		if(decodePoints) res += "&encoded=no";
		if(traffic) res += "&traffic=yes";
		if(alternatives) res += "&alternatives=yes";
		if(fetch) res += "&fetch=yes";
		if(avoidHighways) res += "&highways=no";
		if(avoidFerries) res += "&ferries=no";
		if(avoidTolls) res += "&tolls=no";
		if(shortest!=null) res += "&shortest="+(shortest?"yes":"no");
		
		return res;
	}
	
	/* *************************************************/

	public void initLogDirs(CredsSet cSet, CredsFeatureMode cfMode, String validatedMethod) {
		credsApiKey = cSet.credsApiKey;
		
		this.cfMode = new CredsFeatureMode(cfMode);
		
		// Builds a fresh CredsFeature from cSet.creds rather than reusing that object, and tags
		// its source as initLogDirs; cSet and cSet.creds must be non-null.
		creds = new CredsFeature();
		creds.setFeatureCd(cSet.creds.getFeatureCd());
		creds.setSysComp(cSet.creds.getSysComp());
		creds.setCompId(cSet.creds.getCompId());
		creds.addFeatureMode(cfMode);
		creds.setCredsSource("initLogDirs");
		
		// A blank method leaves dirsCalls as it was; "a,b" yields the fixed-size list [a, b].
		if(!StringUtils.isBlankString(validatedMethod)) {
			dirsCalls = Arrays.asList(validatedMethod.split(","));
		}
	}
}
