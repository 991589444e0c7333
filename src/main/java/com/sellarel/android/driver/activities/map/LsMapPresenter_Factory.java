/*
 * Dagger factory whose get() creates a new LsMapPresenter through the no-argument constructor,
 * then field-injects a view taken from the provider.
 */
package com.sellarel.android.driver.activities.map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LsMapPresenter_Factory implements Factory<LsMapPresenter> {
  private final Provider<LsMapContract.View> viewProvider;

  public LsMapPresenter_Factory(Provider<LsMapContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public LsMapPresenter get() {
    LsMapPresenter instance = newInstance();
    // A fresh view is pulled from the provider on each get() call.
    LsMapPresenter_MembersInjector.injectView(instance, viewProvider.get());
    return instance;
  }

  public static LsMapPresenter_Factory create(Provider<LsMapContract.View> viewProvider) {
    return new LsMapPresenter_Factory(viewProvider);
  }

  public static LsMapPresenter newInstance() {
    return new LsMapPresenter();
  }
}
