/*
 * Looks up one user's uid, name and square picture through an FQL query, then hands the JSON
 * result and the caller's slot index to FirstFbActivity.parseSquarePic1. The request is built from
 * the active session and sent asynchronously on the UI thread. The callback either shows the error
 * message in a toast or passes the inner JSON object on.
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

final class CommenterQuery implements Runnable {
	private final String id;
	/**
	 * Passed unchanged to parseSquarePic1 so the result can be matched to the caller's slot.
	 */
	private final int index;

	CommenterQuery(String id, int index) {
		this.id = id;
		this.index = index;
	}

	@Override
	public void run() {
		// run itself does no network work; it posts the building and sending of the request to the
		// UI thread.
		FirstFbActivity.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// id is appended without quotes, so it must be a numeric uid for the WHERE clause
				// to parse.
				String fqlQuery = "select uid,name, pic_square  from user where uid ="+id ;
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
				            // On failure only the error message is shown, in a long toast posted
				            // through runOnUiThread, and parseSquarePic1 is not called.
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
								FirstFbActivity.parseSquarePic1(json,index);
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
