/*
 * Turns each REST interface into a live client with Retrofit.create, all three sharing one
 * Retrofit and so one base URL. The provider methods are static, so Dagger needs no module object,
 * and @Singleton, so each client is shared.
 */
package com.sellarel.android.driver.data.remote;

import com.sellarel.android.driver.data.api.ETACalculationDataService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * The REST services, each created from the app's Retrofit.
 */
@Module
public class LSApiClientServiceModule {

    @Provides
    @Singleton
    static ETACalculationDataService provideEtaCalculationService(Retrofit retrofit) {
        // Each create call returns a new proxy object.
        return retrofit.create(ETACalculationDataService.class);
    }

    @Provides
    @Singleton
    static ILSApiClient provideReportBadEtaService(Retrofit retrofit) {
        return retrofit.create(ILSApiClient.class);
    }

    @Provides
    @Singleton
    static ILsTestGpsClient provideTestGpsService(Retrofit retrofit) {
        return retrofit.create(ILsTestGpsClient.class);
    }
}
