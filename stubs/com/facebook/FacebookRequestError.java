/* Stand-in for the Facebook Android SDK 3.x FacebookRequestError: the app only tests it against null. */
package com.facebook;

public class FacebookRequestError {

	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
