// Stand-in for the Facebook Android SDK 3.x (com.facebook.Request): only what the app calls.
// GraphData answers each request from the Graph data file; the callback comes on the main thread
// after the call that sent it has returned.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private final Callback callback;
	private Bitmap picture;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.method = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphObject user = response.getGraphObject();
				callback.onCompleted(user == null ? null : new GraphUser(user.getInnerJSONObject()), response);
			}
		});
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		newMeRequest(session, callback).executeAsync();
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Request request = new Request(session, "me/photos", null, HttpMethod.POST, callback);
		request.picture = image;
		return request;
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	/**
	 * In the SDK, executeAsync returns a RequestAsyncTask and does the network call off the
	 * calling thread. This stub answers at once on the calling thread and returns nothing.
	 */
	public void executeAsync() {
		final Response response;
		if (session == null || !session.isOpened()) {
			response = new Response(null, new FacebookRequestError("An active access token must be used"));
		} else {
			response = GraphData.answer(graphPath, parameters, method, picture);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}
}
