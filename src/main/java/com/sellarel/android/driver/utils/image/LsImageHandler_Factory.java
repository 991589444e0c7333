/*
 * Factory for LsImageHandler with no inputs. The factory itself is one shared instance, but each
 * get() or newInstance() call returns a new handler with no image set.
 */
package com.sellarel.android.driver.utils.image;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new LsImageHandler.
 */
public final class LsImageHandler_Factory implements Factory<LsImageHandler> {
  @Override
  public LsImageHandler get() {
    return newInstance();
  }

  public static LsImageHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LsImageHandler newInstance() {
    return new LsImageHandler();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the factory until create() first runs.
     */
    private static final LsImageHandler_Factory INSTANCE = new LsImageHandler_Factory();
  }
}
