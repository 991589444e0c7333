package com.sellarel.android.driver.backgroundtasks;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class RefreshOnDemandWorker_MembersInjector {
  private RefreshOnDemandWorker_MembersInjector() {}

  public static void injectGoogleApiKeyProvider(RefreshOnDemandWorker instance, GoogleApiKeyProvider googleApiKeyProvider) {
    instance.googleApiKeyProvider = googleApiKeyProvider;
  }
}
