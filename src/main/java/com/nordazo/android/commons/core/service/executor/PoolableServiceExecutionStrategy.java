/*
 * Runs service callables on a ThreadPool supplied through setPool, which must be set before
 * executeInBackground. The listener is called from the thread that runs the task.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.concurrent.ThreadPool;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PoolableServiceExecutionStrategy implements ServiceExecutionStrategy {

	private ThreadPool pool;

	public void setPool(ThreadPool pool) {
		this.pool = pool;
	}

	@Override
	public void executeInBackground(final ServiceExecutionListener listener, Callable<Object> callable) {
		final FutureTask<Object> futureTask = new FutureTask<Object>(callable);

		Runnable task = new Runnable() {

			@Override
			public void run() {
				Object anObject;
				try {
					// Running the FutureTask inline makes get return immediately. A failure in the
					// callable reaches the catch wrapped in an ExecutionException.
					futureTask.run();
					anObject = futureTask.get();

				} catch (Exception ex) {
					listener.onError(new ServiceError("Error executing service task", ex));
					return;
				}
				listener.onCallComplete(anObject);

			}

		};

		pool.executeTask(task);
	}

}
