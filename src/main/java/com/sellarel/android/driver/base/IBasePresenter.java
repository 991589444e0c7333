package com.sellarel.android.driver.base;

/**
 * Presenter side of an MVP contract: starts and stops its subscriptions.
 */
public interface IBasePresenter {

    void subscribe();

    void unSubscribe();
}
