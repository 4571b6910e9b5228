// Stand-in for the Facebook Android SDK 3.x (com.facebook.Response): only what the app calls.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The answer's JSON, or null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: " + (error != null ? error : graphObject.getInnerJSONObject()) + "}";
	}
}
