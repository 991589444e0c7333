/*
 * WorkManager worker that reads companyId, companyName and auth from its input data, passes them
 * to the injected key provider's fetchGoogleApiKey and turns the boolean it returns into success
 * or failure. The provider field has to be set before doWork runs, or doWork throws a
 * NullPointerException; JlimoWorkerFactory builds this worker through its Dagger factory.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import javax.inject.Inject;

/**
 * Fetches the company's API keys for the company given in the input data (companyId,
 * companyName, auth).
 */
public class FetchGoogleApiWorker extends Worker {

    @Inject
    IGoogleApiKeyProvider iGoogleApiKeyProvider;

    @Inject
    public FetchGoogleApiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A key that is missing from the input data reaches the provider as null.
        boolean fetched = iGoogleApiKeyProvider.fetchGoogleApiKey(
                getInputData().getString("companyId"),
                getInputData().getString("companyName"),
                getInputData().getString("auth"));
        // Result.failure() is final for this run: WorkManager does not retry it the way it would
        // after Result.retry().
        return fetched ? Result.success() : Result.failure();
    }
}
