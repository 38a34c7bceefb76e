package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

public class SyncServiceExecutorStrategy implements ServiceExecutionStrategy {

	public SyncServiceExecutorStrategy() {
	}

	@Override
	public void executeInBackground(ServiceExecutionListener listener, Callable<Object> callable) {
		try {
			Object ret = callable.call();
			listener.onCallComplete(ret);
		} catch (Exception ex) {
			listener.onError(new ServiceError(ex.getMessage()));
		}

	}
}
