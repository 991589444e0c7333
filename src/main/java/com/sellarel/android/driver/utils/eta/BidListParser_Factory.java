/*
 * Dagger factory for BidListParser, whose constructor takes no arguments; create() returns one
 * shared holder instance and get() returns a new parser per call.
 */
package com.sellarel.android.driver.utils.eta;

import dagger.internal.Factory;

public final class BidListParser_Factory implements Factory<BidListParser> {
  @Override
  public BidListParser get() {
    return newInstance();
  }

  public static BidListParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BidListParser newInstance() {
    return new BidListParser();
  }

  private static final class InstanceHolder {
    private static final BidListParser_Factory INSTANCE = new BidListParser_Factory();
  }
}
