/*
 * Dagger factory for LoadParams with no dependencies. create() returns a single lazily initialized
 * factory from InstanceHolder, and get() returns a new LoadParams each time.
 */
package com.sellarel.android.driver.login.repo;

import dagger.internal.Factory;

public final class LoadParams_Factory implements Factory<LoadParams> {
  @Override
  public LoadParams get() {
    return newInstance();
  }

  public static LoadParams_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadParams newInstance() {
    return new LoadParams();
  }

  private static final class InstanceHolder {
    private static final LoadParams_Factory INSTANCE = new LoadParams_Factory();
  }
}
