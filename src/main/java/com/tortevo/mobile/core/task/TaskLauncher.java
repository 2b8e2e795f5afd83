package com.tortevo.mobile.core.task;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Runs a task off the main thread.
 */
public class TaskLauncher {

	private final Context context;
	private final Callable<?> task;
	private final boolean showError;

	private TaskLauncher(Context context, Callable<?> task, boolean showError) {
		this.context = context;
		this.task = task;
		this.showError = showError;
	}

	/**
	 * With showError, a failure of the task is shown to the user in a toast.
	 */
	public static TaskLauncher initTask(Context context, Callable<?> task, boolean showError) {
		return new TaskLauncher(context, task, showError);
	}

	public void launch() {
		Completable.fromCallable(task)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> {
				}, error -> {
					if (showError) {
						Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
	}
}
