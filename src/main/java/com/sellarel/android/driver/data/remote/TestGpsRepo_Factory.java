/*
 * Dagger factory behind TestGpsRepo's @Inject constructor. It needs only an ILsTestGpsClient
 * provider.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new TestGpsRepo from the current values of its providers.
 */
public final class TestGpsRepo_Factory implements Factory<TestGpsRepo> {
  private final Provider<ILsTestGpsClient> iLsTestGpsClientProvider;

  public TestGpsRepo_Factory(Provider<ILsTestGpsClient> iLsTestGpsClientProvider) {
    this.iLsTestGpsClientProvider = iLsTestGpsClientProvider;
  }

  @Override
  public TestGpsRepo get() {
    // newInstance builds a new TestGpsRepo per call, so two get() calls never share a repo object.
    return newInstance(iLsTestGpsClientProvider.get());
  }

  public static TestGpsRepo_Factory create(Provider<ILsTestGpsClient> iLsTestGpsClientProvider) {
    return new TestGpsRepo_Factory(iLsTestGpsClientProvider);
  }

  public static TestGpsRepo newInstance(ILsTestGpsClient iLsTestGpsClient) {
    return new TestGpsRepo(iLsTestGpsClient);
  }
}
