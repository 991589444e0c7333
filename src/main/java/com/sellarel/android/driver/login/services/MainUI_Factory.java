/*
 * Dagger factory for MainUI with no dependencies. create() reuses one lazily created factory from
 * InstanceHolder, while get() constructs a new MainUI every call.
 */
package com.sellarel.android.driver.login.services;

import dagger.internal.Factory;

public final class MainUI_Factory implements Factory<MainUI> {
  @Override
  public MainUI get() {
    return newInstance();
  }

  public static MainUI_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainUI newInstance() {
    return new MainUI();
  }

  private static final class InstanceHolder {
    private static final MainUI_Factory INSTANCE = new MainUI_Factory();
  }
}
