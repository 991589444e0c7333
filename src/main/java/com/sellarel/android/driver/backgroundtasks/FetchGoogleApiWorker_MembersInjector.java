package com.sellarel.android.driver.backgroundtasks;

import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class FetchGoogleApiWorker_MembersInjector {
  private FetchGoogleApiWorker_MembersInjector() {}

  public static void injectIGoogleApiKeyProvider(FetchGoogleApiWorker instance, IGoogleApiKeyProvider iGoogleApiKeyProvider) {
    instance.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }
}
