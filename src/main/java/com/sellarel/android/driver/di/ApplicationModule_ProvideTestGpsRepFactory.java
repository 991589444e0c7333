/*
 * Exposes a TestGpsRepo as an ITestGpsRepo. get() resolves the concrete repository from its
 * provider, then routes it through ApplicationModule.provideTestGpsRep with a null check.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.TestGpsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTestGpsRepFactory implements Factory<ITestGpsRepo> {
  private final ApplicationModule module;

  private final Provider<TestGpsRepo> testGpsRepoProvider;

  public ApplicationModule_ProvideTestGpsRepFactory(ApplicationModule module,
      Provider<TestGpsRepo> testGpsRepoProvider) {
    this.module = module;
    this.testGpsRepoProvider = testGpsRepoProvider;
  }

  @Override
  public ITestGpsRepo get() {
    // Nothing is resolved at construction; the repository is fetched only when get() runs.
    return provideTestGpsRep(module, testGpsRepoProvider.get());
  }

  public static ApplicationModule_ProvideTestGpsRepFactory create(ApplicationModule module,
      Provider<TestGpsRepo> testGpsRepoProvider) {
    return new ApplicationModule_ProvideTestGpsRepFactory(module, testGpsRepoProvider);
  }

  public static ITestGpsRepo provideTestGpsRep(ApplicationModule instance,
      TestGpsRepo testGpsRepo) {
    // This static form lets callers supply an already built TestGpsRepo without a Provider, and it
    // still fails fast on null.
    return Preconditions.checkNotNullFromProvides(instance.provideTestGpsRep(testGpsRepo));
  }
}
