/*
 * Subscriber registry keyed by identity, returning a Subscription handle.
 */
package com.selrorex.arch;

public interface Observable<T> {
    boolean isSubscribed(T value);

    Subscription<T> subscribe(T value);

    void unsubscribe(T value);
}
