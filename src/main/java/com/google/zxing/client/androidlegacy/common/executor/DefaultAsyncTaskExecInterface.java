/*
 * Fallback chosen by AsyncTaskExecManager; it hands the arguments straight to AsyncTask.execute
 * without naming an executor.
 */
package com.google.zxing.client.androidlegacy.common.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface{

	@Override
	@SuppressWarnings("unchecked")
	public <T> void execAsync(AsyncTask<T,?,?> task,
			@SuppressWarnings("unchecked") T... args) {
		// Runs on AsyncTask's default executor; a task instance can be executed only once.
		task.execute(args);
	}
}
