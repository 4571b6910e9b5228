// Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphUser): only what the app calls.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id");
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}
}
