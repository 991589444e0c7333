/*
 * Builds RateLimiter objects for the dependency graph and passes each one the preference service
 * its provider yields at that moment. Unlike the no-argument factories, create() makes a new
 * factory on each call.
 */
package com.sellarel.android.driver.utils.ratelimiter;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new RateLimiter from the current values of its providers.
 */
public final class RateLimiter_Factory implements Factory<RateLimiter> {
  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public RateLimiter_Factory(Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public RateLimiter get() {
    // The provider is asked on each get(), so whether two RateLimiters share one preference
    // service depends on how that provider is scoped.
    return newInstance(iSharedPrefServiceProvider.get());
  }

  public static RateLimiter_Factory create(Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new RateLimiter_Factory(iSharedPrefServiceProvider);
  }

  public static RateLimiter newInstance(ISharedPrefService iSharedPrefService) {
    return new RateLimiter(iSharedPrefService);
  }
}
