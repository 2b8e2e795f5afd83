/*
 * Adapts an RxJava Disposable to Subscription, so unsubscribing disposes the stream.
 */
package com.tortevo.mobile.core.usecases;

import io.reactivex.disposables.Disposable;

public class RxSubscription implements Subscription {

	private final Disposable disposable;

	public RxSubscription(Disposable disposable) {
		this.disposable = disposable;
	}

	@Override
	public void unsubscribe() {
		disposable.dispose();
	}
}
