/*
 * Fills the six dependency fields of a JLimoJavaScriptInterface that already exists. injectMembers
 * asks each held provider for one value and hands it to the matching static inject method, which
 * just assigns the field. JLimoJavaScriptInterface_Factory also calls those static methods
 * directly after construction. Because the fields are assigned directly from this class, they must
 * stay accessible within this package and cannot be private.
 */
package com.sellarel.android.driver.javascriptinterface;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.utils.eta.IBidListParser;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider for each injected field, in the same order the fields are filled.
 */
public final class JLimoJavaScriptInterface_MembersInjector implements MembersInjector<JLimoJavaScriptInterface> {
  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<IDriverMsg> iDriverMsgProvider;

  private final Provider<IDeviceRegistration> deviceRegProvider;

  private final Provider<IETACalculationObserver> ietaCalculationObserverProvider;

  private final Provider<IBidListParser> iBidListParserProvider;

  private final Provider<IEtaRepoController> iEtaRepoControllerProvider;

  public JLimoJavaScriptInterface_MembersInjector(Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider, Provider<IDeviceRegistration> deviceRegProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider,
      Provider<IBidListParser> iBidListParserProvider,
      Provider<IEtaRepoController> iEtaRepoControllerProvider) {
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iDriverMsgProvider = iDriverMsgProvider;
    this.deviceRegProvider = deviceRegProvider;
    this.ietaCalculationObserverProvider = ietaCalculationObserverProvider;
    this.iBidListParserProvider = iBidListParserProvider;
    this.iEtaRepoControllerProvider = iEtaRepoControllerProvider;
  }

  /**
   * Static equivalent of the constructor, returned as the general MembersInjector type.
   */
  public static MembersInjector<JLimoJavaScriptInterface> create(
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider,
      Provider<IBidListParser> iBidListParserProvider,
      Provider<IEtaRepoController> iEtaRepoControllerProvider) {
    return new JLimoJavaScriptInterface_MembersInjector(iGoChipSwipeProvider, iDriverMsgProvider, deviceRegProvider, ietaCalculationObserverProvider, iBidListParserProvider, iEtaRepoControllerProvider);
  }

  /**
   * Each call overwrites all six fields with fresh provider values, so calling it twice replaces
   * the earlier dependencies.
   */
  @Override
  public void injectMembers(JLimoJavaScriptInterface instance) {
    injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    injectIDriverMsg(instance, iDriverMsgProvider.get());
    injectDeviceReg(instance, deviceRegProvider.get());
    injectIetaCalculationObserver(instance, ietaCalculationObserverProvider.get());
    injectIBidListParser(instance, iBidListParserProvider.get());
    injectIEtaRepoController(instance, iEtaRepoControllerProvider.get());
  }

  /**
   * A plain assignment with no null check: a null argument leaves the field null, and the same
   * holds for every inject method below.
   */
  public static void injectIGoChipSwipe(JLimoJavaScriptInterface instance,
      IGoChipSwipe iGoChipSwipe) {
    instance.iGoChipSwipe = iGoChipSwipe;
  }

  public static void injectIDriverMsg(JLimoJavaScriptInterface instance, IDriverMsg iDriverMsg) {
    instance.iDriverMsg = iDriverMsg;
  }

  public static void injectDeviceReg(JLimoJavaScriptInterface instance,
      IDeviceRegistration deviceReg) {
    instance.deviceReg = deviceReg;
  }

  public static void injectIetaCalculationObserver(JLimoJavaScriptInterface instance,
      IETACalculationObserver ietaCalculationObserver) {
    instance.ietaCalculationObserver = ietaCalculationObserver;
  }

  public static void injectIBidListParser(JLimoJavaScriptInterface instance,
      IBidListParser iBidListParser) {
    instance.iBidListParser = iBidListParser;
  }

  public static void injectIEtaRepoController(JLimoJavaScriptInterface instance,
      IEtaRepoController iEtaRepoController) {
    instance.iEtaRepoController = iEtaRepoController;
  }
}
