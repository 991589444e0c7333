/*
 * Declares the Retrofit service that the app's Retrofit turns into HTTP calls. Each method returns
 * an RxJava Observable, so no request is sent until something subscribes. The two report-style
 * calls return the raw Response, so a non-2xx status arrives as a normal item rather than as an
 * error.
 */
package com.sellarel.android.driver.data.remote;

import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResReport;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * REST calls of the app (Retrofit, base Config.REST_API_BASE_URL): directions and bad-ETA
 * reports, and the driver's ad campaigns.
 */
public interface ILSApiClient {

    /**
     * The matrix at url (a stored directions request) again, with detailed results.
     */
    @GET
    Observable<MatrixRes> getDirections(@Url String url, @Query("detailed") String detailed);

    @POST("eta/report")
    Observable<Response<ResponseBody>> logMatrixError(@Query("geoKey") String geoKey,
                                                      @Query("deviceId") String deviceId,
                                                      @Query("jobId") String jobId,
                                                      @Query("distance") Integer distanceMeters,
                                                      @Query("answer") String answer,
                                                      @Body MatrixResReport report);

    /**
     * Each map entry becomes one query parameter. A null key or value in the map makes Retrofit
     * fail the call.
     */
    @GET("campaign/today")
    Observable<List<CampaignObj>> getTodaysCampaigns(@QueryMap Map<String, Object> campReqMap);

    /**
     * Given the same map as getTodaysCampaigns, it repeats that request's parameters and adds
     * optOut as true or false. A map that already holds an optOut key sends both.
     */
    @POST("campaign/optout")
    Observable<Response<ResponseBody>> campaignOptOut(@QueryMap Map<String, Object> campReqMap,
                                                      @Query("optOut") boolean optOut);
}
