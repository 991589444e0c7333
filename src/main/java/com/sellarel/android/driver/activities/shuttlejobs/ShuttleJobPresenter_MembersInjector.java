package com.sellarel.android.driver.activities.shuttlejobs;

import android.content.Context;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class ShuttleJobPresenter_MembersInjector {
  private ShuttleJobPresenter_MembersInjector() {}

  public static void injectContext(ShuttleJobPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectView(ShuttleJobPresenter instance, ShuttleJobContract.View view) {
    instance.view = view;
  }
}
