/* Stand-in for the Facebook Android SDK 3.x Response: only what the app calls. */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The answer's JSON (the new post's "id"), or null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
