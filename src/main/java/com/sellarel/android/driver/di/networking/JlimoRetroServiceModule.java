/*
 * Builds Retrofit from a Gson and the base URL String that NetworkingModule provides, with Gson
 * JSON conversion and RxJava2 call adaptation.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Gson and one Retrofit for the app; the REST services are created from that Retrofit.
 */
@Module(includes = {NetworkingModule.class, LSApiClientServiceModule.class})
public class JlimoRetroServiceModule {

    @Provides
    @Singleton
    static Gson provideGson() {
        return new Gson();
    }

    // baseUrl is the unqualified String binding from NetworkingModule; Retrofit throws
    // IllegalArgumentException if that URL has a path not ending in a slash.
    @Provides
    @Singleton
    static Retrofit provideRetrofit(Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
