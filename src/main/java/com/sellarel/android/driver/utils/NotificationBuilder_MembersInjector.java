package com.sellarel.android.driver.utils;

import android.content.Context;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class NotificationBuilder_MembersInjector {
  private NotificationBuilder_MembersInjector() {}

  public static void injectContext(NotificationBuilder instance, Context context) {
    instance.context = context;
  }
}
