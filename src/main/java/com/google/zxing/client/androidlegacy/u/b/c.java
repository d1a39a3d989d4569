package com.google.zxing.client.androidlegacy.u.b;

import android.os.AsyncTask;

public final class c implements a_2{

	@Override
	@SuppressWarnings("unchecked")
	public <T> void a(AsyncTask<T,?,?> task,
			@SuppressWarnings("unchecked") T... args) {
		// Runs on AsyncTask's default executor; a task instance can be executed only once.
		task.execute(args);
	}
}
