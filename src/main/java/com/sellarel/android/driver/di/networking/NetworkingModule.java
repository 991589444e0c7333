package com.sellarel.android.driver.di.networking;

import com.sellarel.android.driver.Config;

import dagger.Module;
import dagger.Provides;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The dispatch server's base URL for Retrofit, and the HTTP client.
 */
@Module
public class NetworkingModule {

    @Provides
    static String provideBaseUrl() {
        return Config.REST_API_BASE_URL;
    }

    @Provides
    static Call.Factory provideOkHttp() {
        return new OkHttpClient();
    }
}
