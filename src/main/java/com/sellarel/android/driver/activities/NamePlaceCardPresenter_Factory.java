/*
 * Builds NamePlaceCardPresenter instances for Dagger: get() calls the no-argument constructor,
 * then fills the view and shared-preference fields through the members injector, drawing one value
 * from each provider for every presenter it returns.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NamePlaceCardPresenter_Factory implements Factory<NamePlaceCardPresenter> {
  private final Provider<NamePlaceCardContract.View> viewProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public NamePlaceCardPresenter_Factory(
      Provider<NamePlaceCardContract.View> viewProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public NamePlaceCardPresenter get() {
    // Construction and field injection are separate steps, so both fields are still null while the
    // presenter's constructor runs, and each get() returns a new presenter.
    NamePlaceCardPresenter instance = newInstance();
    NamePlaceCardPresenter_MembersInjector.injectView(instance, viewProvider.get());
    NamePlaceCardPresenter_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  public static NamePlaceCardPresenter_Factory create(
      Provider<NamePlaceCardContract.View> viewProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new NamePlaceCardPresenter_Factory(viewProvider, iSharedPrefServiceProvider);
  }

  /**
   * Returns a presenter with neither field set, so a caller using it directly must inject the
   * fields itself.
   */
  public static NamePlaceCardPresenter newInstance() {
    return new NamePlaceCardPresenter();
  }
}
