/*
 * Holds app-wide runtime state in static fields. Most fields are a job id, flags, a refresh time,
 * the location-provider status and error text, each read and written directly with no lock. The
 * one structured part is a per-job store of ETA matrix results: addMatrixRes appends to it,
 * removeMatrix prunes it by age and drops jobs left empty, and getLsMatrixList hands out a copy.
 * Only these three methods take a lock.
 */
package com.sellarel.android.driver;

import android.location.LocationProvider;

import com.sellarel.android.driver.data.model.LSMatrixRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runtime state shared across the app (set by the web page, the server params and the GPS code).
 */
public class Constants {

    /**
     * ETA matrix results older than this are dropped by removeMatrix.
     */
    private static final long MATRIX_MAX_AGE_MS = 60 * 60 * 1000;

    /**
     * Starts as an empty string, not null, so callers comparing job ids see "" until a job is set.
     */
    private static String currentJobId = "";
    private static boolean isTwilloActivated = false;
    private static long lastRefreshTimeStamp = 0;
    /**
     * Reads as available until the first setLocationProviderStatus call; the text starts empty.
     */
    private static int locationProviderStatus = LocationProvider.AVAILABLE;
    private static String locationProviderStatusText = "";
    /**
     * Maps a job id to that job's results, in the order addMatrixRes received them. Every access
     * goes through a static synchronized method, so all of them share the lock on Constants.class.
     */
    private static final Map<String, List<LSMatrixRes>> lsMatrixMap = new HashMap<>();
    private static boolean isGpsPaused = false;
    private static boolean isEnableAndroidGpsServiceLog = false;
    private static boolean isServerLoggingEnabled = false;
    private static boolean isLogGoogleDrive = false;
    private static String errorMessage = "";
    private static String errorCode = "";

    public static String getCurrentJobId() {
        return currentJobId;
    }

    public static void setCurrentJobId(String jobId) {
        currentJobId = jobId;
    }

    public static boolean getIsTwilloActivated() {
        return isTwilloActivated;
    }

    public static void setTwilloActivation(boolean activated) {
        isTwilloActivated = activated;
    }

    public static long getLastRefreshTimeStamp() {
        return lastRefreshTimeStamp;
    }

    public static void setLastRefreshTimeStamp(long timeStamp) {
        lastRefreshTimeStamp = timeStamp;
    }

    public static int getLocationProviderStatus() {
        return locationProviderStatus;
    }

    public static String getLocationProviderStatusText() {
        return locationProviderStatusText;
    }

    /**
     * Status as reported by the location provider (LocationProvider.AVAILABLE and the others), with
     * the text shown while it is not available.
     */
    public static void setLocationProviderStatus(int status, String statusText) {
        locationProviderStatus = status;
        locationProviderStatusText = statusText;
    }

    /**
     * Creates the job's list on first use. Nothing checks for duplicates: adding the same result
     * twice stores it twice, and removeMatrix later drops each copy separately.
     */
    public static synchronized void addMatrixRes(String jobId, LSMatrixRes matrixRes) {
        List<LSMatrixRes> list = lsMatrixMap.get(jobId);
        if (list == null) {
            list = new ArrayList<>();
            lsMatrixMap.put(jobId, list);
        }
        list.add(matrixRes);
    }

    /**
     * Drops the matrix results that are older than an hour, and the jobs left without any.
     */
    public static synchronized void removeMatrix() {
        // The cutoff is one hour back. With now at 10,000,000 ms the cutoff is 6,400,000: a result
        // dated 6,399,999 is removed, and one dated exactly 6,400,000 stays because the test is
        // strict.
        long oldest = System.currentTimeMillis() - MATRIX_MAX_AGE_MS;
        Iterator<Map.Entry<String, List<LSMatrixRes>>> jobs = lsMatrixMap.entrySet().iterator();
        while (jobs.hasNext()) {
            List<LSMatrixRes> list = jobs.next().getValue();
            Iterator<LSMatrixRes> results = list.iterator();
            while (results.hasNext()) {
                LSMatrixRes res = results.next();
                // A result with no date counts as expired and is always removed.
                if (res.getDate() == null || res.getDate().getTime() < oldest) {
                    // Removing through the iterators lets both loops delete while walking the map
                    // and the list, without a ConcurrentModificationException.
                    results.remove();
                }
            }
            if (list.isEmpty()) {
                // Dropping the emptied job keeps getLsMatrixList's null answer meaning "no
                // results" rather than returning an empty list.
                jobs.remove();
            }
        }
    }

    /**
     * The stored matrix results for the job, oldest first; null when there are none.
     */
    public static synchronized List<LSMatrixRes> getLsMatrixList(String jobId) {
        List<LSMatrixRes> list = lsMatrixMap.get(jobId);
        // The list is copied under the lock so callers can iterate it while other threads add or
        // prune; the result objects inside are the same ones that are stored.
        return list == null ? null : new ArrayList<>(list);
    }

    public static boolean isIsGpsPaused() {
        return isGpsPaused;
    }

    public static void setGpsPaused(boolean paused) {
        isGpsPaused = paused;
    }

    public static boolean isIsEnableAndroidGpsServiceLog() {
        return isEnableAndroidGpsServiceLog;
    }

    public static void setIsEnableAndroidGpsServiceLog(boolean enable) {
        isEnableAndroidGpsServiceLog = enable;
    }

    public static boolean isIsServerLoggingEnabled() {
        return isServerLoggingEnabled;
    }

    public static void setIsServerLoggingEnabled(boolean enabled) {
        isServerLoggingEnabled = enabled;
    }

    public static void setIsLogGoogleDrive(boolean log) {
        isLogGoogleDrive = log;
    }

    public static void setErrorMessage(String message) {
        errorMessage = message;
    }

    public static void setErrorCode(String code) {
        errorCode = code;
    }
}
