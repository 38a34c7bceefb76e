/* Stand-in for the Facebook Android SDK 3.x RequestAsyncTask: only what the app calls. */
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response[]> {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected Response[] doInBackground(Void... unused) {
		Response[] responses = new Response[requests.length];
		for (int i = 0; i < requests.length; i++)
			responses[i] = requests[i].answer();
		return responses;
	}

	/** Hands each answer to its request's callback, on the main thread. */
	@Override
	protected void onPostExecute(Response[] responses) {
		for (int i = 0; i < requests.length; i++)
			if (requests[i].callback != null)
				requests[i].callback.onCompleted(responses[i]);
	}
}
