/*
 * Contract for the GPS fix store implemented by GpsLocRepository. Its listener type is nested in
 * that class, so any implementation reports through GpsLocRepository.GpsLocRepoListener.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

import java.util.List;

import io.reactivex.Single;

public interface IGpsLocRepository {

    void storeGpsLoc(GpsLocObj gpsLocObj, GpsLocRepository.GpsLocRepoListener listener);

    void deleteOldRecords(GpsLocRepository.GpsLocRepoListener listener);

    GpsLocObj getLastGpsLoc();

    void deleteOneItem(String id, GpsLocRepository.GpsLocRepoListener listener);

    void updateOrRemove(List<GpsLocObj> gpsLocObjList);

    Single<Integer> getGpsCount();

    void deleteAll();
}
