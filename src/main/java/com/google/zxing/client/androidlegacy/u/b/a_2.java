package com.google.zxing.client.androidlegacy.u.b;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask with its arguments.
 */
public interface a_2 {
	<T> void a(AsyncTask<T, ?, ?> task, T... args);
}
