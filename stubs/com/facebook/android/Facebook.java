/*
 * Stand-in for the Facebook Android SDK 3.x deprecated com.facebook.android.Facebook: only what the app calls.
 * Nothing is sent: a request is answered on the device, with {"id": a new numeric id} while the active
 * session is open, and {"error": ...} when it is closed.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public class Facebook {

	private static final AtomicLong lastId = new AtomicLong();

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** The JSON text Facebook would answer to this graph request. */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		try {
			Session session = Session.getActiveSession();
			if (session == null || session.isClosed()) {
				Log.i("Facebook", httpMethod + " " + graphPath + ": no open session");
				return new JSONObject().put("error", new JSONObject().put("message", "no open session")).toString();
			}
			Log.i("Facebook", "app " + appId + ": " + httpMethod + " " + graphPath + " " + parameters);
			return new JSONObject().put("id", String.valueOf(lastId.incrementAndGet())).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
