// Stand-in for the Facebook Android SDK 3.x (com.facebook.Session): only what the app calls.
// Sign-in opens at once as the user that the Graph data file names (see GraphData); every
// permission asked for is granted a moment later, as a token update reported to the callback that
// opened the session. As in the SDK, a publish request refuses a read permission.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	private static Session active;
	private final List<String> permissions = new ArrayList<String>();
	private boolean opened;
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static class OpenRequest {
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(String... permissions) {
			this.permissions = Arrays.asList(permissions);
			return this;
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	/** Opens a session as the data's user and reports it to callback on the main thread. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		session.callback = callback;
		session.open();
		setActiveSession(session);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(session, SessionState.OPENED, null);
			}
		});
		return session;
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	private void open() {
		GraphData.load();
		opened = true;
	}

	public void openForRead(OpenRequest request) {
		permissions.addAll(request.permissions);
		open();
	}

	public boolean isOpened() {
		return opened;
	}

	public String getAccessToken() {
		return opened ? "token-" + GraphData.me() : null;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permission.startsWith("publish") && !permission.startsWith("manage")) {
				throw new UnsupportedOperationException("Cannot pass a read permission (" + permission + ") to a request for publish authorization");
			}
		}
		requestNewReadPermissions(request);
	}

	public void requestNewReadPermissions(final NewPermissionsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				permissions.addAll(request.permissions);
				if (callback != null) {
					callback.call(Session.this, SessionState.OPENED_TOKEN_UPDATED, null);
				}
			}
		});
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return true;
	}
}
