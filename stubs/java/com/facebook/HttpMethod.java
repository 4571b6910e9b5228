// Stand-in for the Facebook Android SDK 3.x (com.facebook.HttpMethod): only what the app calls.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
