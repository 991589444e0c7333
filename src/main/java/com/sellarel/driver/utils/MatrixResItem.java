/*
 * Holds one origin-to-destination result of a distance matrix: coordinates and location strings
 * for both ends, the car or job the pair belongs to, distance in miles and meters, travel time in
 * seconds and minutes, traffic details, and any extra ETA and distance entries. The two-argument
 * constructor builds it from a pair of request items, and toOrigin and toDest turn it back into
 * request items. The meters and seconds setters derive the miles and minutes fields so those stay
 * consistent with what was stored.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.obj.geo.TrafficDetails;

import java.util.ArrayList;
import java.util.List;

public class MatrixResItem {
	private String id;
	
	private String carId;

	private String jobId; 

	private Double lat1;
	
	private Double lon1;
	
	private Double lat2;
	
	private Double lon2;

	private Double dist;
	
	private Integer dist_meters;
	
	private String location1;

	private String location2;
	
	private Integer timeSeconds;
	
	private Integer time; // Time in minutes
	
	private Integer timeNoTraffic;
	
	private String status;
	
	private int[] brackets;

	@Deprecated
	private String source; 
	
	private String etaDisplayStr; 
	
	private Long dtm;

	private Double adjFactor;
	
	private String src;
	
	private String algorithm;
	
	private String cache;
	
	private TrafficDetails trafficDetails;
	
	private String traffic;
	
	private Integer itemsCached; 
	
	private List<Integer> waypointEta;
	
	private String shareType;
	
	private Integer extraTime;
	
	private String flags;
	
	private String heartBeat;
	
	private List<EtaDistObj> extraEtaDist;

	/* *************************************************/

	public MatrixResItem() {
	}
	
	public MatrixResItem(MatrixReqItem org, MatrixReqItem dst) {
		this();
		// Coordinates and locations are copied only when both ends are given; if either is null
		// they stay unset.
		if(org!=null && dst!=null) {
			setLat1(org.getLat());
			setLon1(org.getLon());
			setLat2(dst.getLat());
			setLon2(dst.getLon());
			setLocation1(org.getLocation());
			setLocation2(dst.getLocation());
		}
		
		// Identity comes from one end only: a destination with a job id wins, otherwise an origin
		// with a car id is used, so jobId and carId are never both set here. The id is taken from
		// that same end, and only when it is non-blank. For example, dst with jobId J1 and id "  "
		// gives jobId J1 and no id.
		if(dst!=null && dst.getJobId()!=null) {
			setJobId(dst.getJobId());
			if(dst.getId()!=null && dst.getId().trim().length()>0) setId(dst.getId());
		} else if(org!=null && org.getCarId()!=null) {
			setCarId(org.getCarId());
			if(org.getId()!=null && org.getId().trim().length()>0) setId(org.getId());
		}
	}
		
	/* *************************************************/

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public Integer getDist_meters() {
		return dist_meters;
	}
	
	public void setDist_meters(Integer dist_meters) {
		this.dist_meters = dist_meters;
		// Miles are derived only when dist is still null, so a value already given through setDist
		// is kept, and negative meters give the -1 marker. Example: 3218.688 meters become 2.0
		// miles.
		if(dist==null && dist_meters!=null) {
			if(dist_meters<0) dist = -1d;
			else dist = dist_meters / 1609.344; // meters to miles
		}
	}

	public Double getDist() {
		return dist;
	}

	public void setDist(Double dist) {
		this.dist = dist;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getTime() {
		return time;
	}
	
	public void setTime(Integer time) {
		this.time = time;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	@Deprecated
	public String getSource() {
		return source;
	}

	@Deprecated
	public void setSource(String source) {
		this.source = source;
	}

	public int[] getBrackets() {
		return brackets;
	}

	public void setBrackets(int[] brackets) {
		this.brackets = brackets;
	}

	public Integer getTimeSeconds() {
		return timeSeconds;
	}

	public void setTimeSeconds(Integer timeSeconds) {
		this.timeSeconds = timeSeconds;
		// Minutes are rounded to the nearest whole number: 90 seconds become 2 and 89 become 1.
		// Any negative value becomes time -1 with timeSeconds rewritten to -60, and null clears
		// time as well. setTime by itself does not touch timeSeconds.
		if(timeSeconds!=null) {
			if(timeSeconds<0) {
				time = -1;
				this.timeSeconds = time * 60; // Keeping it in sync with the time
			} else time = (int)Math.round(timeSeconds/60d);
		} else time = null;
	}

	public Double getLat1() {
		return lat1;
	}

	public void setLat1(Double lat1) {
		this.lat1 = lat1;
	}

	public Double getLon1() {
		return lon1;
	}

	public void setLon1(Double lon1) {
		this.lon1 = lon1;
	}

	public Double getLat2() {
		return lat2;
	}

	public void setLat2(Double lat2) {
		this.lat2 = lat2;
	}

	public Double getLon2() {
		return lon2;
	}

	public void setLon2(Double lon2) {
		this.lon2 = lon2;
	}
	
	public void setCoords(Double lat1, Double lon1, Double lat2, Double lon2) {
		this.lat1 = lat1;
		this.lon1 = lon1;
		this.lat2 = lat2;
		this.lon2 = lon2;
	}

	public String getLocation1() {
		return location1;
	}

	public void setLocation1(String location1) {
		this.location1 = location1;
	}

	public String getLocation2() {
		return location2;
	}

	public void setLocation2(String location2) {
		this.location2 = location2;
	}
	
	public Integer getItemsCached() {
		return itemsCached;
	}

	public void setItemsCached(Integer itemsCached) {
		this.itemsCached = itemsCached;
	}

	public LatLng toCoord1()
	{
   		// Returns a new LatLng built from the current lat1 and lon1 on each call, so later
   		// coordinate changes do not reach LatLng objects returned earlier.
   		return new LatLng(lat1, lon1);
	}

	public LatLng toCoord2()
	{
   		return new LatLng(lat2, lon2);
	}

	public String getEtaDisplayStr() {
		return etaDisplayStr;
	}

	public void setEtaDisplayStr(String etaDisplayStr) {
		this.etaDisplayStr = etaDisplayStr;
	}
	
	public Integer getTimeNoTraffic() {
		return timeNoTraffic;
	}

	public void setTimeNoTraffic(Integer timeNoTraffic) {
		this.timeNoTraffic = timeNoTraffic;
	}
	
	public TrafficDetails getTrafficDetails() {
		return trafficDetails;
	}

	public void setTrafficDetails(TrafficDetails trafficDetails) {
		this.trafficDetails = trafficDetails;
	}
	
	public Long getDtm() {
		return dtm;
	}

	public void setDtm(Long dtm) {
		this.dtm = dtm;
	}

	public Double getAdjFactor() {
		return adjFactor;
	}

	public void setAdjFactor(Double adjFactor) {
		this.adjFactor = adjFactor;
	}
	
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
	
	public MatrixReqItem toOrigin() {
		// Rebuilds a request item from the car id and the first point's LatLng text, and toDest
		// does the same with the job id and the second point. After the two-argument constructor
		// alone, only one of carId and jobId is set, so the other call gets a null id.
		return new MatrixReqItem(carId, toCoord1().toString());
	}

	public MatrixReqItem toDest() {
		return new MatrixReqItem(jobId, toCoord2().toString());
	}

	public List<Integer> getWaypointEta() {
		return waypointEta;
	}

	public void setWaypointEta(List<Integer> waypointEta) {
		this.waypointEta = waypointEta;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public Integer getExtraTime() {
		return extraTime;
	}

	public void setExtraTime(Integer extraTime) {
		this.extraTime = extraTime;
	}
	
	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}
	
	public String getHeartBeat() {
		return heartBeat;
	}

	public void setHeartBeat(String heartBeat) {
		this.heartBeat = heartBeat;
	}

	public List<EtaDistObj> getExtraEtaDist() {
		return extraEtaDist;
	}

	public void setExtraEtaDist(List<EtaDistObj> extraEtaDist) {
		this.extraEtaDist = extraEtaDist;
	}
	
	public void addExtraEtaDist(EtaDistObj etaDist) {
		// Null entries are ignored and the list is created on the first add, so getExtraEtaDist
		// stays null until something is added.
		if(etaDist==null) return;
		if(this.extraEtaDist==null) this.extraEtaDist = new ArrayList<EtaDistObj>();
		this.extraEtaDist.add(etaDist);
	}
	
	/**
	 * Wraps another result in an EtaDistObj and appends it through the method above; the
	 * three-argument form also passes the isMainResult flag.
	 */
	public void addExtraEtaDist(MatrixResItem item) {
		if(item==null) return;
		addExtraEtaDist(new EtaDistObj(item));
	}
	
	public void addExtraEtaDist(MatrixResItem item, Boolean isMainResult) {
		if(item==null) return;
		addExtraEtaDist(new EtaDistObj(item, isMainResult));
	}
	
}
