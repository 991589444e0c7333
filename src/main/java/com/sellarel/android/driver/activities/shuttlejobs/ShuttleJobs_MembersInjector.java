package com.sellarel.android.driver.activities.shuttlejobs;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class ShuttleJobs_MembersInjector {
  private ShuttleJobs_MembersInjector() {}

  public static void injectPresenter(ShuttleJobs instance, ShuttleJobContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
