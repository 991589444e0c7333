/*
 * Dagger factory for ShuttleJobPresenter: each get() builds a new presenter through the
 * no-argument constructor, then field-injects a Context and a view from their providers. The
 * static create and newInstance methods let generated component code obtain the factory or a bare
 * instance.
 */
package com.sellarel.android.driver.activities.shuttlejobs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShuttleJobPresenter_Factory implements Factory<ShuttleJobPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ShuttleJobContract.View> viewProvider;

  public ShuttleJobPresenter_Factory(Provider<Context> contextProvider,
      Provider<ShuttleJobContract.View> viewProvider) {
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShuttleJobPresenter get() {
    ShuttleJobPresenter instance = newInstance();
    // Context is injected before the view, and both are set before the instance is returned, so
    // callers never see a presenter missing either field.
    ShuttleJobPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    ShuttleJobPresenter_MembersInjector.injectView(instance, viewProvider.get());
    return instance;
  }

  public static ShuttleJobPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ShuttleJobContract.View> viewProvider) {
    return new ShuttleJobPresenter_Factory(contextProvider, viewProvider);
  }

  public static ShuttleJobPresenter newInstance() {
    return new ShuttleJobPresenter();
  }
}
