// Stand-in for the Facebook Android SDK 3.x (com.facebook.SessionState): only what the app calls.
package com.facebook;

public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED
}
