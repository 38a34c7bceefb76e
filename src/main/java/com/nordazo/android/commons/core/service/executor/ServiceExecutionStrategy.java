/*
 * Decides where a service callable runs and how its listener hears the outcome.
 */
package com.nordazo.android.commons.core.service.executor;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;

public interface ServiceExecutionStrategy 
{
	
	public void executeInBackground(ServiceExecutionListener listener, Callable<Object> callable);

}
