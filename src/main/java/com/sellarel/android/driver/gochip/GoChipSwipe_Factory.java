/*
 * Dagger factory that builds a GoChipSwipe from a Context provider and then sets its IRxEventBus
 * member through the members injector. Each get() asks both providers again and returns a new
 * instance, with the constructor step always before the member step.
 */
package com.sellarel.android.driver.gochip;

import android.content.Context;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoChipSwipe_Factory implements Factory<GoChipSwipe> {
  private final Provider<Context> contextProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  public GoChipSwipe_Factory(Provider<Context> contextProvider,
      Provider<IRxEventBus> iRxEventBusProvider) {
    this.contextProvider = contextProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
  }

  @Override
  public GoChipSwipe get() {
    GoChipSwipe instance = newInstance(contextProvider.get());
    // The bus is set only after construction, so the GoChipSwipe constructor cannot see it yet.
    GoChipSwipe_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    return instance;
  }

  public static GoChipSwipe_Factory create(Provider<Context> contextProvider,
      Provider<IRxEventBus> iRxEventBusProvider) {
    return new GoChipSwipe_Factory(contextProvider, iRxEventBusProvider);
  }

  public static GoChipSwipe newInstance(Context context) {
    return new GoChipSwipe(context);
  }
}
