/*
 * Loads the comments on one photo with FQL, asking for each comment's author id, like flag and
 * text, and passes the JSON to FirstFbActivity.parseCommentData. Before sending, it resets shared
 * state on the UI thread so the comment view starts empty. The mode flags switch to comments, the
 * comment parse counter returns to zero, and the image and name lists are cleared.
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

final class PhotoCommentsQuery implements Runnable {
	/**
	 * Selects the photo in Data.albumPhotoId; it is the same position that was tapped in the
	 * preview grid.
	 */
	private final int index;

	PhotoCommentsQuery(int val) {
		index = val;
	}

	@Override
	public void run() {
		FirstFbActivity.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// The two flags are set as a pair so only comments mode is active; PhotoLikesQuery
				// sets the opposite pair.
				Data.commentBool=true;
				Data.likeBool=false;
				// picParseCount1 is the counter this path resets; the likes path resets
				// picParseCount instead.
				FirstFbActivity.picParseCount1=0;
				Data.imageURL=null;
				Data.likeName=null;
				String fqlQuery = "SELECT fromid,user_likes,text FROM comment WHERE object_id =" + Data.albumPhotoId[index];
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
				            // On error the whole response is also printed to standard output
				            // before the toast.
				            if (error != null) {System.out.println("responce "+response);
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
										FirstFbActivity.parseCommentData(json);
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
