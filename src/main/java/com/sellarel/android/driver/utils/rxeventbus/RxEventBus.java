/*
 * Carries events between parts of the app: post() pushes any object into one serialized subject,
 * and observable() narrows that single stream to instances of the requested class.
 */
package com.sellarel.android.driver.utils.rxeventbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

/**
 * IRxEventBus on one PublishSubject: observers get the events posted after they subscribed.
 */
public class RxEventBus implements IRxEventBus {

    /**
     * toSerialized lets post() be called from several threads at once without breaking the
     * subject's one-at-a-time delivery.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    @Inject
    public RxEventBus() {
    }

    @Override
    public void post(Object event) {
        bus.onNext(event);
    }

    @Override
    public <T> Observable<T> observable(Class<T> eventClass) {
        return bus.ofType(eventClass);
    }
}
