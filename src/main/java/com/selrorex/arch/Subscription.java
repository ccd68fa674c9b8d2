/*
 * Handle for one subscriber that queries or ends its registration on the observable that issued
 * it.
 */
package com.selrorex.arch;

public final class Subscription<T> {
    private final Observable<T> observable;
    private final T subscriber;

    public Subscription(Observable<T> observable, T subscriber) {
        this.observable = observable;
        this.subscriber = subscriber;
    }

    public boolean isSubscribed() {
        return observable.isSubscribed(subscriber);
    }

    public void unsubscribe() {
        observable.unsubscribe(subscriber);
    }
}
