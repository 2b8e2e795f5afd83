package com.tortevo.mobile.core.task;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/** Runs tasks in the calling thread. */
public class TasksObservable {

	/**
	 * Calls the task until it succeeds, at most attempts times, and throws the last failure. The
	 * result goes to the listener, if any, and is returned.
	 */
	public <T> T executeTask(String name, Callable<T> task, int attempts, Consumer<T> listener) throws Exception {
		T result;
		try {
			result = task.call();
		} catch (Exception e) {
			if (attempts <= 1) {
				throw e;
			}
			return executeTask(name, task, attempts - 1, listener);
		}
		if (listener != null) {
			listener.accept(result);
		}
		return result;
	}
}
