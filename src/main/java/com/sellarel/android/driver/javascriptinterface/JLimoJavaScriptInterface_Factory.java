/*
 * Creates JLimoJavaScriptInterface objects for Dagger in two stages. The constructor gets only the
 * Context, and six more dependencies are then written into the instance's fields through the
 * static methods of JLimoJavaScriptInterface_MembersInjector. The constructor and create only
 * store the providers; nothing is resolved until get runs, and each call to get asks every
 * provider for a value again.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.utils.eta.IBidListParser;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JLimoJavaScriptInterface_Factory implements Factory<JLimoJavaScriptInterface> {
  private final Provider<Context> contextProvider;

  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<IDriverMsg> iDriverMsgProvider;

  private final Provider<IDeviceRegistration> deviceRegProvider;

  private final Provider<IETACalculationObserver> ietaCalculationObserverProvider;

  private final Provider<IBidListParser> iBidListParserProvider;

  private final Provider<IEtaRepoController> iEtaRepoControllerProvider;

  public JLimoJavaScriptInterface_Factory(Provider<Context> contextProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider,
      Provider<IBidListParser> iBidListParserProvider,
      Provider<IEtaRepoController> iEtaRepoControllerProvider) {
    this.contextProvider = contextProvider;
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iDriverMsgProvider = iDriverMsgProvider;
    this.deviceRegProvider = deviceRegProvider;
    this.ietaCalculationObserverProvider = ietaCalculationObserverProvider;
    this.iBidListParserProvider = iBidListParserProvider;
    this.iEtaRepoControllerProvider = iEtaRepoControllerProvider;
  }

  /**
   * Fields are injected after construction, so the JLimoJavaScriptInterface constructor cannot
   * rely on any of these six fields; they are still unset while it runs.
   */
  @Override
  public JLimoJavaScriptInterface get() {
    JLimoJavaScriptInterface instance = newInstance(contextProvider.get());
    // Each inject call only assigns one field, so the order of these six steps does not change the
    // result.
    JLimoJavaScriptInterface_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIDriverMsg(instance, iDriverMsgProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectDeviceReg(instance, deviceRegProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIetaCalculationObserver(instance, ietaCalculationObserverProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIBidListParser(instance, iBidListParserProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIEtaRepoController(instance, iEtaRepoControllerProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static JLimoJavaScriptInterface_Factory create(Provider<Context> contextProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider,
      Provider<IBidListParser> iBidListParserProvider,
      Provider<IEtaRepoController> iEtaRepoControllerProvider) {
    return new JLimoJavaScriptInterface_Factory(contextProvider, iGoChipSwipeProvider, iDriverMsgProvider, deviceRegProvider, ietaCalculationObserverProvider, iBidListParserProvider, iEtaRepoControllerProvider);
  }

  /**
   * Runs only the constructor stage; an object from here has none of the six injected fields set.
   */
  public static JLimoJavaScriptInterface newInstance(Context context) {
    return new JLimoJavaScriptInterface(context);
  }
}
