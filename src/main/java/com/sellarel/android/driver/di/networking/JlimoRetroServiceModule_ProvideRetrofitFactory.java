/*
 * Builds a Retrofit from two injected values, a Gson and a base URL string. get() resolves both
 * providers and passes them to JlimoRetroServiceModule.provideRetrofit, whose result must not be
 * null.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class JlimoRetroServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Gson> gsonProvider;

  private final Provider<String> baseUrlProvider;

  public JlimoRetroServiceModule_ProvideRetrofitFactory(Provider<Gson> gsonProvider,
      Provider<String> baseUrlProvider) {
    this.gsonProvider = gsonProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the base URL. Each get() call resolves both again, so a new Retrofit
    // may be built each time unless this binding is scoped elsewhere.
    return provideRetrofit(gsonProvider.get(), baseUrlProvider.get());
  }

  public static JlimoRetroServiceModule_ProvideRetrofitFactory create(
      Provider<Gson> gsonProvider, Provider<String> baseUrlProvider) {
    return new JlimoRetroServiceModule_ProvideRetrofitFactory(gsonProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(Gson gson, String baseUrl) {
    // Throws if the module returns null instead of a Retrofit.
    return Preconditions.checkNotNullFromProvides(JlimoRetroServiceModule.provideRetrofit(gson, baseUrl));
  }
}
