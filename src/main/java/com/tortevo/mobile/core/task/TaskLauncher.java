/*
 * Wraps a Callable in a Completable that runs on RxJava's io scheduler and handles failure on the
 * main thread. Nothing runs until launch subscribes.
 */
package com.tortevo.mobile.core.task;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/** Runs a task off the main thread; with showError, a failure is shown in a toast. */
public class TaskLauncher {

	private final Completable completable;

	private TaskLauncher(Completable completable) {
		this.completable = completable;
	}

	public static TaskLauncher initTask(Context context, Callable<?> task, boolean showError) {
		return new TaskLauncher(Completable.fromCallable(task)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnError(error -> {
					// observeOn comes first, so the toast is made on the main thread.
					// onErrorComplete then swallows the error, so the caller never sees a failure.
					if (showError) {
						Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
					}
				})
				.onErrorComplete());
	}

	public void launch() {
		// Each call subscribes anew and runs the task again. The Disposable is dropped, so a
		// launched task cannot be cancelled here.
		completable.subscribe();
	}
}
