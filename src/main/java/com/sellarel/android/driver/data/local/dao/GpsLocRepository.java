/*
 * Wraps GpsLocationDao so that the write methods return at once. Each write goes through write,
 * which runs the DAO call as a Completable on the io scheduler and reports to an optional
 * listener. getLastGpsLoc queries on the caller's thread. getGpsCount returns a Single that runs
 * only when subscribed, on whatever scheduler the caller chooses. Two writes issued back to back
 * may run on different io threads, so their order is not fixed.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.gps.obj.GpsLocObj;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps GPS fixes in the local database until they are uploaded. Writes run on the io scheduler;
 * the listener hears about errors and deletions from there.
 */
public class GpsLocRepository implements IGpsLocRepository {

    /**
     * Callbacks arrive on the io thread that ran the write, not on the main thread.
     */
    public interface GpsLocRepoListener {
        void onGpsLocalDbError(ErrorType type, Throwable e);

        void onDataDeleted(DeletionType type);

        enum DeletionType {DELETE_ONE_ITEM, DELETE_OLD_RECORDS}

        /**
         * getError gives the name of the method where the error arose, e.g. STORE_GPS_LOC gives
         * "storeGpsLoc".
         */
        enum ErrorType {
            STORE_GPS_LOC("storeGpsLoc"), DELETE_FROM_DB("deleteFromDb");

            private final String error;

            ErrorType(String error) {
                this.error = error;
            }

            public String getError() {
                return error;
            }
        }
    }

    private final GpsLocationDao gpsLocationDao;
    private final ISharedPrefService iSharedPrefService;

    @Inject
    public GpsLocRepository(GpsLocationDao gpsLocationDao, ISharedPrefService iSharedPrefService) {
        this.gpsLocationDao = gpsLocationDao;
        this.iSharedPrefService = iSharedPrefService;
    }

    @Override
    public void storeGpsLoc(GpsLocObj gpsLocObj, GpsLocRepoListener listener) {
        // A null deletion type keeps success silent; only a failure reaches the listener.
        write(() -> gpsLocationDao.insert(gpsLocObj), null, GpsLocRepoListener.ErrorType.STORE_GPS_LOC, listener);
    }

    /**
     * Drops the fixes taken before the last upload time: the server already holds a newer one.
     */
    @Override
    public void deleteOldRecords(GpsLocRepoListener listener) {
        // The last upload time is read when the action runs on the io thread, not when this method
        // is called.
        write(() -> gpsLocationDao.deleteOlderThan(iSharedPrefService.getLastGpsUploadTime()),
                GpsLocRepoListener.DeletionType.DELETE_OLD_RECORDS, GpsLocRepoListener.ErrorType.DELETE_FROM_DB, listener);
    }

    /** The newest fix not uploaded yet, or null; blocking. */
    @Override
    public GpsLocObj getLastGpsLoc() {
        return gpsLocationDao.getLatestNotUploaded();
    }

    @Override
    public void deleteOneItem(String id, GpsLocRepoListener listener) {
        write(() -> gpsLocationDao.deleteById(id),
                GpsLocRepoListener.DeletionType.DELETE_ONE_ITEM, GpsLocRepoListener.ErrorType.DELETE_FROM_DB, listener);
    }

    /** Uploaded fixes are removed, the others are written back with their state. */
    @Override
    public void updateOrRemove(List<GpsLocObj> gpsLocObjList) {
        // The whole list runs as one action: an exception on one item stops the rest. With a null
        // listener, that error is dropped.
        write(() -> {
            for (GpsLocObj obj : gpsLocObjList) {
                if (obj.isUploaded()) {
                    gpsLocationDao.deleteById(obj.getId());
                } else {
                    gpsLocationDao.insert(obj);
                }
            }
        }, null, GpsLocRepoListener.ErrorType.DELETE_FROM_DB, null);
    }

    @Override
    public Single<Integer> getGpsCount() {
        return Single.fromCallable(gpsLocationDao::count);
    }

    @Override
    public void deleteAll() {
        // No listener is passed, so neither the completion nor a failure is reported.
        write(gpsLocationDao::deleteAll, null, GpsLocRepoListener.ErrorType.DELETE_FROM_DB, null);
    }

    private void write(Action action, GpsLocRepoListener.DeletionType deletionType,
                       GpsLocRepoListener.ErrorType errorType, GpsLocRepoListener listener) {
        // An error handler is always supplied, so failures stay inside this subscription. No
        // Disposable is kept, so a started write cannot be cancelled.
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    // Only deletions report success; inserts and updates pass a null type.
                    if (listener != null && deletionType != null) {
                        listener.onDataDeleted(deletionType);
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onGpsLocalDbError(errorType, e);
                    }
                });
    }
}
