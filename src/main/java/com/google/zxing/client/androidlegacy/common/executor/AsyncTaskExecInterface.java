package com.google.zxing.client.androidlegacy.common.executor;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask with its arguments.
 */
public interface AsyncTaskExecInterface {
	<T> void execAsync(AsyncTask<T, ?, ?> task, T... args);
}
