/*
 * Builds LocationManagerListener instances for Dagger: get asks the held provider for a Context on
 * each call and passes it to newInstance, so each call returns a new listener.
 */
package com.sellarel.android.driver.gps.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationManagerListener_Factory implements Factory<LocationManagerListener> {
  private final Provider<Context> contextProvider;

  public LocationManagerListener_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManagerListener get() {
    return newInstance(contextProvider.get());
  }

  public static LocationManagerListener_Factory create(Provider<Context> contextProvider) {
    return new LocationManagerListener_Factory(contextProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a Context.
   */
  public static LocationManagerListener newInstance(Context context) {
    return new LocationManagerListener(context);
  }
}
