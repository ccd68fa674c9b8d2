/*
 * Thread-safe observable that keeps its subscribers in an immutable array swapped atomically with
 * compare-and-set. Each subscribe or unsubscribe builds a new array and retries until no other
 * thread has replaced it meanwhile. Subclasses get lifecycle hooks: onActive when the first
 * subscriber arrives, onInactive when the last leaves or clear empties the list. Per-subscriber
 * hooks fire after each change.
 */
package com.selrorex.arch;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicObservable<T> implements Observable<T> {
    private static final Object[] EMPTY = {};
    private static final int INDEX_NONE = -1;

    private final AtomicReference<Object[]> subscribers;

    public AtomicObservable() {
        this.subscribers = new AtomicReference<>(EMPTY);
    }

    /**
     * Matches by reference identity, not equals, so two equal but distinct objects count as
     * separate subscribers.
     */
    private int findIndex(Object[] arr, T value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                return i;
            }
        }
        return INDEX_NONE;
    }

    /**
     * Drops every subscriber at once and calls onInactive only if the list was non-empty;
     * onUnsubscribe is not called for the dropped subscribers.
     */
    protected final void clear() {
        Object[] currSubs;
        //noinspection SuspiciousNameCombination
        do {
            currSubs = subscribers.get();
            if (currSubs.length == 0) {
                return;
            }
        } while (!subscribers.compareAndSet(currSubs, EMPTY));

        onInactive();
    }

    @Override
    public final boolean isSubscribed(T value) {
        return findIndex(subscribers.get(), value) != INDEX_NONE;
    }

    /**
     * Iterates one snapshot of the array, so subscribers added or removed during delivery do not
     * affect this pass.
     */
    protected final void notify(Notifier<T> notifier) {
        Object[] currSubs = subscribers.get();

        for (Object sub : currSubs) {
            //noinspection unchecked
            notifier.accept((T) sub);
        }
    }

    protected void onActive() {

    }

    protected void onInactive() {

    }

    protected void onSubscribe(T subscriber) {

    }

    protected void onUnsubscribe(T subscriber) {

    }

    @Override
    public final Subscription<T> subscribe(T value) {
        Object[] currSubs, newSubs;

        //noinspection SuspiciousNameCombination
        do {
            currSubs = subscribers.get();
            if (currSubs.length == 0) {
                newSubs = new Object[]{value};
            } else {
                // An already subscribed value returns a fresh Subscription without changing the
                // array or firing any hook.
                if (findIndex(currSubs, value) != INDEX_NONE) {
                    return new Subscription<>(this, value);
                }

                newSubs = new Object[currSubs.length + 1];

                System.arraycopy(currSubs, 0, newSubs, 0, currSubs.length);
                newSubs[currSubs.length] = value;
            }
        } while (!subscribers.compareAndSet(currSubs, newSubs));

        // currSubs is the snapshot the successful swap replaced, so only the call that went from
        // zero to one subscriber fires onActive.
        if (currSubs.length == 0) {
            onActive();
        }
        onSubscribe(value);
        return new Subscription<>(this, value);
    }

    @Override
    public final void unsubscribe(T value) {
        Object[] currSubs, newSubs;

        //noinspection SuspiciousNameCombination
        do {
            currSubs = subscribers.get();
            int index = findIndex(currSubs, value);
            if (index == INDEX_NONE) {
                return;
            }
            if (currSubs.length == 1) {
                newSubs = EMPTY;
            } else {
                // Removing at index skips one slot; for [a, b, c] with b at index 1, a is copied
                // first, then c moves to index 1, giving [a, c].
                newSubs = new Object[currSubs.length - 1];

                System.arraycopy(currSubs, 0, newSubs, 0, index);
                System.arraycopy(currSubs, index + 1, newSubs, index, currSubs.length - index - 1);
            }
        } while (!subscribers.compareAndSet(currSubs, newSubs));

        onUnsubscribe(value);

        if (newSubs.length == 0) {
            onInactive();
        }
    }

    public interface Notifier<T> {
        void accept(T subscriber);
    }
}
