/*
 * Creates GoChipSignaturePresenter instances for Dagger: each get() call constructs a presenter
 * with no arguments, then injects its view, screen-orientation helper and shared-preference
 * service from the providers held since construction. The static create() and the public
 * constructor are two equivalent ways to build the factory.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoChipSignaturePresenter_Factory implements Factory<GoChipSignaturePresenter> {
  private final Provider<GoChipSignatureContract.View> viewProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GoChipSignaturePresenter_Factory(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.screenOrientationProvider = screenOrientationProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public GoChipSignaturePresenter get() {
    // Fields are filled only after the constructor returns, so none of the three dependencies is
    // available during construction; each provider's get() runs once per presenter.
    GoChipSignaturePresenter instance = newInstance();
    GoChipSignaturePresenter_MembersInjector.injectView(instance, viewProvider.get());
    GoChipSignaturePresenter_MembersInjector.injectScreenOrientation(
        instance, screenOrientationProvider.get());
    GoChipSignaturePresenter_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  public static GoChipSignaturePresenter_Factory create(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    // Arguments pass through in the constructor's order: view, orientation, shared preferences.
    return new GoChipSignaturePresenter_Factory(
        viewProvider, screenOrientationProvider, iSharedPrefServiceProvider);
  }

  /**
   * Returns a bare presenter with all three injected fields unset.
   */
  public static GoChipSignaturePresenter newInstance() {
    return new GoChipSignaturePresenter();
  }
}
