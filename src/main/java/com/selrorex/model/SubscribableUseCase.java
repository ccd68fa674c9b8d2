/*
 * Use-case base that, right after registering a subscriber, runs accept for it so it receives the
 * current state.
 */
package com.selrorex.model;

import com.selrorex.arch.AtomicObservable;

public abstract class SubscribableUseCase<Subscriber> extends AtomicObservable<Subscriber> implements AtomicObservable.Notifier<Subscriber> {

	@Override
	protected void onSubscribe(Subscriber subscriber) {
		super.onSubscribe(subscriber);
		accept(subscriber);
	}
}
