/*
 * A handle the caller keeps to end, by unsubscribe, work it started.
 */
package com.tortevo.mobile.core.usecases;

public interface Subscription {

	void unsubscribe();
}
