/*
 * Runs the callable directly on the caller's thread, so the listener is notified before
 * executeInBackground returns.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

public class SyncServiceExecutorStrategy implements ServiceExecutionStrategy {

	public SyncServiceExecutorStrategy() {
	}

	@Override
	public void executeInBackground(ServiceExecutionListener listener, Callable<Object> callable) {
		Object ret;
		try {
			ret = callable.call();
		} catch (Exception ex) {
			// Unlike the other strategies, this passes the callable's own exception, along with
			// its message, which may be null.
			listener.onError(new ServiceError(ex.getMessage(), ex));
			return;
		}
		listener.onCallComplete(ret);

	}
}
