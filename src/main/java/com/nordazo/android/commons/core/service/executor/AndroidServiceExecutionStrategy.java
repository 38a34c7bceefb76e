/*
 * Runs a service callable in an Android AsyncTask. The callable is wrapped in a FutureTask and
 * executed in doInBackground. Its outcome is then handed back on the UI thread to the listener's
 * onCallComplete or onError.
 */
package com.nordazo.android.commons.core.service.executor;

import android.os.AsyncTask;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class AndroidServiceExecutionStrategy implements ServiceExecutionStrategy
{

	private static final String DO_IT_BACKGROUND_ERROR = "Error executing service task";
	
	
	@Override
	public void executeInBackground(ServiceExecutionListener aListener, Callable<Object> aCallable) {
		FutureTask<Object> futureTask = new FutureTask<Object>(aCallable);
		
		ServiceAsyncTask task = new ServiceAsyncTask(aListener);		
		task.execute(new FutureTask[] { futureTask });
	}


	private static class ServiceAsyncTask extends AsyncTask<FutureTask<Object>, Integer, Object>
	{				
		private ServiceExecutionListener listener;
				
		public ServiceAsyncTask(ServiceExecutionListener aListener)
		{
			this.listener = aListener;
		}
		
		@Override
		protected Object doInBackground(FutureTask<Object>... params) 
		{
			Object result = null;
			try 
			{				
				FutureTask<Object> fTask = params[0];				
				
				fTask.run();
				// The callable runs inside fTask.run, so get returns at once. A thrown exception
				// arrives here wrapped in an ExecutionException.
				result = fTask.get();				
				
			} 
			catch (Exception ex) 
			{
				result = new ServiceError(DO_IT_BACKGROUND_ERROR, ex);
			}
			
			return result;
			
		}	
		
		@Override
		protected void onPostExecute(Object result) 
		{			
			// Dispatch is by type, so a callable that itself returns a ServiceError also goes to
			// onError.
			if (result instanceof ServiceError)
				this.listener.onError((ServiceError)result);
			else
				this.listener.onCallComplete(result);
			
			// Releases the listener once it has been notified.
			this.listener = null;
		}		
		
	}

}
