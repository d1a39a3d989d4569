/*
 * Chooses how AsyncTasks are started: the class registered for SDK 11 and up when it loads,
 * otherwise DefaultAsyncTaskExecInterface, which calls execute().
 */
package com.google.zxing.client.androidlegacy.common.executor;

public final class AsyncTaskExecManager extends com.google.zxing.client.androidlegacy.common.PlatformSupportManager<AsyncTaskExecInterface>{
	public  AsyncTaskExecManager(){
		super(AsyncTaskExecInterface.class,new DefaultAsyncTaskExecInterface());
		// The class is named only by a string, so a rename will not update it here.
		addImplementationClass(11,"com.google.zxing.client.android.common.executor.HoneycombAsyncTaskExecInterface");
	}
}
