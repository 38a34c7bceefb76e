/* Stand-in for the Facebook Android SDK 3.x Session: only what the app calls. Sign-in is not rebuilt. */
package com.facebook;

public class Session {

	private static Session active = new Session(null);

	private String accessToken;

	private Session(String accessToken) {
		this.accessToken = accessToken;
	}

	/** What the app's login call uses in place of the sign-in: opens the active session with this token. */
	public static Session openActiveSession(String accessToken) {
		active = new Session(accessToken);
		return active;
	}

	/** The session last opened; a closed one until the app logs in. Never null. */
	public static Session getActiveSession() {
		return active;
	}

	public boolean isClosed() {
		return accessToken == null;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
