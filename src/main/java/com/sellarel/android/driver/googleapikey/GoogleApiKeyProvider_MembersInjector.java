package com.sellarel.android.driver.googleapikey;

import com.sellarel.android.driver.gochip.IGoChipSwipe;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class GoogleApiKeyProvider_MembersInjector {
  private GoogleApiKeyProvider_MembersInjector() {}

  public static void injectIGoChipSwipe(GoogleApiKeyProvider instance, IGoChipSwipe iGoChipSwipe) {
    instance.iGoChipSwipe = iGoChipSwipe;
  }
}
