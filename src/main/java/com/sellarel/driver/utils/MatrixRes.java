/*
 * Collects the outcome of a distance-matrix request: a status and error string, the array of
 * per-pair MatrixResItem results, the traffic and highway settings applied, the provider order,
 * and separate credential records for the main, geo, directions and fetch calls. Every accessor
 * reads or writes one field directly, with no checks or copying, so the object is filled field by
 * field by whatever builds the response.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.api.obj.geo.TrafficAdjPolicyObj;
import com.sellarel.api.redis.entity.GeoApiOrder;

import java.util.List;

public class MatrixRes {
	@Deprecated
	private String tracker;

	private String status;
	
	private String error;
	
	/**
	 * getMatrix and setMatrix pass this array by reference, so changes made to a returned array
	 * show up in this result.
	 */
	private MatrixResItem matrix[];

	/**
	 * Primitive, so it reads false until set, whereas highways and oneYearHack are Boolean and
	 * stay null when never assigned.
	 */
	private boolean traffic;
	
	private Boolean highways;
	
	private String trafficModel;

	private Boolean oneYearHack;
	
	private GeoApiOrder provider;
	
	private String heartBeat;

	/**
	 * General credential record, kept apart from the geo, directions and fetch records below; each
	 * of the four is set independently.
	 */
	private CredsFeature creds;
	
	private CredsFeature geoCreds;  ///###### Geo Calls ######//
	
	private CredsFeature dirsCreds;  ///###### Dirs Calls ######//
	
	private TrafficAdjPolicyObj trafficAdjPolicy;
		
	private CredsFeature fetchCreds;
	
	/**
	 * Stored and returned as the same list object, so entries a caller adds after setExecuteTrace
	 * appear here.
	 */
	private List<String> executeTrace;

	/* *************************************************/

	public String getTracker() {
		return tracker;
	}

	public void setTracker(String tracker) {
		this.tracker = tracker;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public MatrixResItem[] getMatrix() {
		return matrix;
	}

	public void setMatrix(MatrixResItem[] matrix) {
		this.matrix = matrix;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setTraffic(boolean traffic) {
		this.traffic = traffic;
	}

	public Boolean getHighways() {
		return highways;
	}

	public void setHighways(Boolean highways) {
		this.highways = highways;
	}

	public String getTrafficModel() {
		return trafficModel;
	}

	public void setTrafficModel(String trafficModel) {
		this.trafficModel = trafficModel;
	}

	public Boolean getOneYearHack() {
		return oneYearHack;
	}

	public void setOneYearHack(Boolean oneYearHack) {
		this.oneYearHack = oneYearHack;
	}

	public GeoApiOrder getProvider() {
		return provider;
	}

	public void setProvider(GeoApiOrder provider) {
		this.provider = provider;
	}

	public String getHeartBeat() {
		return heartBeat;
	}

	public void setHeartBeat(String heartBeat) {
		this.heartBeat = heartBeat;
	}

	public CredsFeature getCreds() {
		return creds;
	}

	public void setCreds(CredsFeature creds) {
		this.creds = creds;
	}

	public CredsFeature getGeoCreds() {
		return geoCreds;
	}

	public void setGeoCreds(CredsFeature geoCreds) {
		this.geoCreds = geoCreds;
	}

	public CredsFeature getDirsCreds() {
		return dirsCreds;
	}

	public void setDirsCreds(CredsFeature dirsCreds) {
		this.dirsCreds = dirsCreds;
	}

	public TrafficAdjPolicyObj getTrafficAdjPolicy() {
		return trafficAdjPolicy;
	}

	public void setTrafficAdjPolicy(TrafficAdjPolicyObj trafficAdjPolicy) {
		this.trafficAdjPolicy = trafficAdjPolicy;
	}

	public CredsFeature getFetchCreds() {
		return fetchCreds;
	}

	public void setFetchCreds(CredsFeature fetchCreds) {
		this.fetchCreds = fetchCreds;
	}

	public List<String> getExecuteTrace() {
		return executeTrace;
	}

	public void setExecuteTrace(List<String> executeTrace) {
		this.executeTrace = executeTrace;
	}

}
