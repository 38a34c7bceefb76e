/*
 * Base class for services that run their work as a Callable through an injected
 * ServiceExecutionStrategy, with a listener receiving the outcome.
 */
package com.nordazo.android.commons.core.service;

import com.nordazo.android.commons.core.service.executor.ServiceExecutionStrategy;

import java.util.concurrent.Callable;

public abstract class AbstractService 
{

	
	private ServiceExecutionStrategy executionStrategy;

	public void setServiceNotifier(ServiceExecutionStrategy notifier) {
		this.executionStrategy = notifier;
	}
	
	/**
	 * setServiceNotifier must be called before any run.
	 */
	protected void run(Callable<Object> aCallable, ServiceExecutionListener aListener)
	{
		executionStrategy.executeInBackground(aListener, aCallable);
	}
}
