/*
 * Callback that receives either a service's result or its error.
 */
package com.nordazo.android.commons.core.service;

public interface ServiceExecutionListener 
{
	public void onCallComplete(Object anObject);
	
	public void onError(ServiceError anError);
}
