/*
 * Receives a use case's results: data, an error, or completion.
 */
package com.tortevo.mobile.core.usecases.observable;

public interface UseCaseObserver<T> {

	void onData(T data);

	void onError(Throwable throwable);

	void onFinished();
}
