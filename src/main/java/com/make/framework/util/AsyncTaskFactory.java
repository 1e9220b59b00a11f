package com.make.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tasks run in order on one shared background thread; each callback then runs on the main thread
 * (also when the task failed).
 */
public class AsyncTaskFactory {

	public interface Callback {
		void onTaskFinished();
	}

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final Runnable task, final Callback callback) {
		WORKER.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					Log.e("AsyncTaskFactory", "task failed: " + e);
				}
				if (callback != null) {
					MAIN.post(new Runnable() {
						public void run() {
							callback.onTaskFinished();
						}
					});
				}
			}
		});
	}
}
