/*
 * Worker that asks the injected GoogleApiKeyProvider to refresh its keys, using no input data, and
 * maps the boolean it returns to success or failure.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

import javax.inject.Inject;

/**
 * Fetches the API keys again, right away, for the company of the last fetch.
 */
public class RefreshOnDemandWorker extends Worker {

    @Inject
    GoogleApiKeyProvider googleApiKeyProvider;

    @Inject
    public RefreshOnDemandWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A false result becomes Result.failure(), so WorkManager does not retry this run.
        return googleApiKeyProvider.refreshGoogleApiKey() ? Result.success() : Result.failure();
    }
}
