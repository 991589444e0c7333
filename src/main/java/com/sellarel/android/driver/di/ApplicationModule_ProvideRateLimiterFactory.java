/*
 * Binds IRateLimiter for Dagger: get() obtains a RateLimiter from the provider and passes it
 * through ApplicationModule.provideRateLimiter, whose return value is handed out.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.ratelimiter.RateLimiter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideRateLimiter (IRateLimiter from RateLimiter); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideRateLimiterFactory implements Factory<IRateLimiter> {
  private final ApplicationModule module;

  // Queried on each get(), so whether callers share one RateLimiter depends on what this provider
  // returns.
  private final Provider<RateLimiter> rateLimiterProvider;

  public ApplicationModule_ProvideRateLimiterFactory(ApplicationModule module,
      Provider<RateLimiter> rateLimiterProvider) {
    this.module = module;
    this.rateLimiterProvider = rateLimiterProvider;
  }

  @Override
  public IRateLimiter get() {
    // No caching: two get() calls make two module calls.
    return provideRateLimiter(module, rateLimiterProvider.get());
  }

  public static ApplicationModule_ProvideRateLimiterFactory create(ApplicationModule module,
      Provider<RateLimiter> rateLimiterProvider) {
    return new ApplicationModule_ProvideRateLimiterFactory(module, rateLimiterProvider);
  }

  // A public static helper that can be called without a factory instance when a RateLimiter is
  // already at hand.
  public static IRateLimiter provideRateLimiter(ApplicationModule instance, RateLimiter rateLimiter) {
    // A null from the module method is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRateLimiter(rateLimiter));
  }
}
