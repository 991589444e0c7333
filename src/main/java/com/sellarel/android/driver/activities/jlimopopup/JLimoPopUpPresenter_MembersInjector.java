/*
 * Fills the four injected fields of an existing JLimoPopUpPresenter. injectMembers draws one value
 * from each provider and hands it to the matching static setter, and the presenter factory calls
 * those same setters right after constructing a presenter, so both paths leave the fields in the
 * same state.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JLimoPopUpPresenter_MembersInjector implements MembersInjector<JLimoPopUpPresenter> {
  private final Provider<JLimoPopUpContract.View> viewProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public JLimoPopUpPresenter_MembersInjector(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  public static MembersInjector<JLimoPopUpPresenter> create(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new JLimoPopUpPresenter_MembersInjector(
        viewProvider,
        iRxEventBusProvider,
        iLSApiClientProvider,
        iSharedPrefServiceProvider
    );
  }

  @Override
  public void injectMembers(JLimoPopUpPresenter instance) {
    // Order is view, event bus, API client, shared preferences; each provider is asked once per
    // call, so injecting the same presenter twice replaces every field.
    injectView(instance, viewProvider.get());
    injectIRxEventBus(instance, iRxEventBusProvider.get());
    injectILSApiClient(instance, iLSApiClientProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  public static void injectView(JLimoPopUpPresenter instance, JLimoPopUpContract.View view) {
    // Assigns the package-visible field directly, which works only because this class sits in the
    // presenter's package; a null argument is stored as given.
    instance.view = view;
  }

  public static void injectIRxEventBus(JLimoPopUpPresenter instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }

  public static void injectILSApiClient(
      JLimoPopUpPresenter instance, ILSApiClient ILSApiClient) {
    // The field is named ILSApiClient like its type; inside the presenter, expressions such as
    // ILSApiClient.getDirections resolve to this field, because a variable name takes precedence
    // over a type name.
    instance.ILSApiClient = ILSApiClient;
  }

  public static void injectISharedPrefService(
      JLimoPopUpPresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
