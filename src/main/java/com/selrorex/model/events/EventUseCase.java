/*
 * Broadcasts an Event by wrapping it in a Notifier whose accept forwards it to an observer's
 * onEvent. Which observers receive it is left to the inherited notify.
 */
package com.selrorex.model.events;

import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;

public final class EventUseCase extends AtomicObservable<EventUseCase.Observer> {
    public interface Observer {
        void onEvent(@NonNull Event event);
    }

    public void event(@NonNull final Event event) {
        notify(new Notifier<Observer>() {
            @Override
            public void accept(Observer observer) {
                observer.onEvent(event);
            }
        });
    }
}
