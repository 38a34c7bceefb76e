/*
 * Stand-in for the Facebook Android SDK 3.x Session: only what the app calls. Sign-in is not rebuilt: opening
 * the active session signs in at once, with the access token of the device's account, and calls back opened.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session {

	/** Told of the changes of a session's state. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** Permissions asked for an open session. */
	public static class NewPermissionsRequest {

		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	/** The stand-in server's first user (stubs/standin/data.json). */
	private static String accountToken = "tok-ana";

	private static Session active = new Session(null);

	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();

	private Session(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Not called by the app: the token (one of the stand-in server's users) the next sign-in gives, so tests choose who signs in. */
	public static void setAccountToken(String token) {
		accountToken = token;
	}

	/** Signs in and makes the new session the active one; the callback is told it is opened. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		active = new Session(accountToken);
		Log.i("Facebook", "session opened for " + activity.getClass().getSimpleName());
		callback.call(active, SessionState.OPENED, null);
		return active;
	}

	/** The session last opened; a closed one until the app logs in. Never null. */
	public static Session getActiveSession() {
		return active;
	}

	public boolean isOpened() {
		return accessToken != null;
	}

	public boolean isClosed() {
		return accessToken == null;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		permissions.clear();
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Granted at once. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		permissions.addAll(request.permissions);
	}

	/** Not called by the app: lets its tests see what the session was granted. */
	public List<String> getPermissions() {
		return permissions;
	}

	/** The stand-in starts no sign-in activity, so no result is its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
