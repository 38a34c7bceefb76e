/*
 * Runs each service callable on a newly started thread and calls the listener from that thread,
 * not from the caller's.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class DefaultServiceExecutionStrategy implements ServiceExecutionStrategy
{

	@Override
	public void executeInBackground(final ServiceExecutionListener listener, Callable<Object> callable)
	{
		final FutureTask<Object> futureTask = new FutureTask<Object>(callable);

		Thread executor = new Thread() {
			@Override
			public void run()
			{
				Object anObject;
				try {
					futureTask.run();
					anObject = futureTask.get();

				} catch (Exception ex)
				{
					// The exception passed here is the ExecutionException from get, with the
					// callable's own exception as its cause. onCallComplete is then skipped.
					listener.onError(new ServiceError("Error executing service task", ex));
					return;
				}
				listener.onCallComplete(anObject);
			}

		};
		
		executor.start();		
	}

}
