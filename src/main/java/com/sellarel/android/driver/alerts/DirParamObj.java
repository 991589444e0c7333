package com.sellarel.android.driver.alerts;

/**
 * One job of a directions request from the page: its token and job id, and its destination as
 * coordinates and/or an address text. The current position is the request's origin.
 */
public class DirParamObj {
    private final String token;
    private final String jobId;
    private final String text;
    private final Double lat;
    private final Double lng;

    public DirParamObj(String token, String jobId, double lat, double lng, double curLat, double curLng) {
        this(token, jobId, null, lat, lng, curLat, curLng);
    }

    public DirParamObj(String token, String jobId, String text, double lat, double lng, double curLat, double curLng) {
        this.token = token;
        this.jobId = jobId;
        this.text = text;
        this.lat = lat;
        this.lng = lng;
    }

    public DirParamObj(String token, String jobId, String text, double curLat, double curLng) {
        this.token = token;
        this.jobId = jobId;
        this.text = text;
        this.lat = null;
        this.lng = null;
    }

    public String getToken() {
        return token;
    }

    public String getJobId() {
        return jobId;
    }

    /** "lat,lng" when the job has coordinates, else its address text. */
    public String getDestination() {
        return lat != null ? lat + "," + lng : text;
    }
}
