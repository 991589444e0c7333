package com.sellarel.android.driver.utils.rxeventbus;

import io.reactivex.Observable;

/**
 * App-wide Rx event bus: post an event, observe the events of one class.
 */
public interface IRxEventBus {

    void post(Object event);

    <T> Observable<T> observable(Class<T> eventClass);
}
