/*
 * Stand-in for the Facebook Android SDK 3.x Request: only what the app calls. Nothing is sent: the request
 * is answered on the device, with a new post id while the session is open and an error when it is closed.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private static final AtomicLong lastPostId = new AtomicLong();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** The answer Facebook would give, made here. */
	Response answer() {
		if (session == null || session.isClosed()) {
			Log.i("Facebook", httpMethod + " " + graphPath + ": no open session");
			return new Response(null, new FacebookRequestError("no open session"));
		}
		Log.i("Facebook", httpMethod + " " + graphPath + " " + parameters);
		try {
			JSONObject json = new JSONObject().put("id", String.valueOf(lastPostId.incrementAndGet()));
			return new Response(new GraphObject(json), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
