package com.tortevo.mobile.core.task;

import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/**
 * Runs tasks in the calling thread.
 */
public class TasksObservable {

	/**
	 * Calls the task until it succeeds, at most attempts times, and throws the last failure. The
	 * result is handed to the listener, if any, and returned.
	 */
	public <T> T executeTask(String name, Callable<T> task, int attempts, @Nullable Consumer<T> listener) throws Exception {
		T result;
		for (int attempt = 1; ; attempt++) {
			try {
				result = task.call();
				break;
			} catch (Exception e) {
				Log.w("TasksObservable", name + " failed, attempt " + attempt, e);
				if (attempt >= attempts) {
					throw e;
				}
			}
		}
		if (listener != null) {
			listener.accept(result);
		}
		return result;
	}
}
