/*
 * Loads the ids of users who liked one photo with FQL and passes the JSON to
 * FirstFbActivity.parseLikeData. Like the comments query, it first resets shared state on the UI
 * thread: Data switches to likes mode, picParseCount goes to zero, and the image and name lists
 * are cleared. It then sends the request asynchronously and only shows errors in a toast.
 */
package com.briveria.fbphotoeditor;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.Data;

final class PhotoLikesQuery implements Runnable {
	private final int index;

	PhotoLikesQuery(int val) {
		index = val;
	}

	@Override
	public void run() {
		FirstFbActivity.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// This flag pair is the reverse of the comments query's, so whichever query ran
				// last decides the mode.
				Data.commentBool=false;
				Data.likeBool=true;
				// Only picParseCount is zeroed; picParseCount1 is left for the comments path.
				FirstFbActivity.picParseCount=0;
				Data.imageURL=null;
				Data.likeName=null;
				// index must fall within Data.albumPhotoId as filled for the current album, or
				// this line throws before any request is made.
				String fqlQuery = "SELECT user_id FROM like WHERE object_id =" + Data.albumPhotoId[index];
				Bundle params = new Bundle();
				params.putString("q", fqlQuery);
				Session session = Session.getActiveSession();
				Request request = new Request(session,
				    "/fql",                         
				    params,                         
				    HttpMethod.GET,                 
				    new Request.Callback(){         
				        public void onCompleted(Response response) {
				            final FacebookRequestError error = response.getError();
				            if (error != null) {
				            FirstFbActivity.activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
				            Toast.makeText(FirstFbActivity.activity, ""+error.getErrorMessage(), Toast.LENGTH_LONG).show();
								}});
				            } else {
								 GraphObject responseGraphObject = response
								 .getGraphObject();
								 
								 JSONObject json = responseGraphObject
								 .getInnerJSONObject();
				            try {
								FirstFbActivity.parseLikeData(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
				            }
				        }                  
				    }); 
				Request.executeBatchAsync(request);
			}});
		
	}
}
