package com.sellarel.android.driver.gochip;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class GoChipSwipe_MembersInjector {
  private GoChipSwipe_MembersInjector() {}

  public static void injectIRxEventBus(GoChipSwipe instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }
}
