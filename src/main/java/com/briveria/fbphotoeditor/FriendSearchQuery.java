/*
 * Searches the signed-in user's friends for names whose first keyLength characters equal key,
 * using one FQL query on the friend and user tables. As in the other query runnables, the request
 * is built and sent on the UI thread. A successful response's inner JSON goes to
 * FirstFbActivity.parseSquarePic2, and an error's message is shown in a toast.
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

final class FriendSearchQuery implements Runnable {
	/**
	 * Number of leading name characters compared; it should equal key's length, or the substring
	 * can never equal key.
	 */
	private final int keyLength;
	private final String key;

	FriendSearchQuery(int keyLength, String key) {
		this.keyLength = keyLength;
		this.key = key;
	}

	@Override
	public void run() {
		FirstFbActivity.activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// escape the search text so it stays inside the FQL string literal
				String safeKey = key == null ? null : key.replace("\\", "\\\\").replace("'", "\\'");
        	    // Example with key "Jo" and keyLength 2: substr(name,0,2) of "John" and of "Joan"
        	    // is "Jo", so both match and "Ann" does not. The inner select limits rows to
        	    // friends of me(), and name != 'null' drops rows whose name is the text null.
        	    String fqlQuery = "SELECT name,uid,pic_square FROM user WHERE uid in(SELECT uid2 FROM friend WHERE uid1 = me()) AND name != 'null' AND (substr(name,0,"+keyLength+")='"+safeKey+"')";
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
								// No index is passed here: the whole list of matches is handed
								// over at once, unlike the single-user lookups.
								FirstFbActivity.parseSquarePic2(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
        	                }
        	            }                  
        	        }); 
        	    // executeBatchAsync returns at once; the callback above runs when the response
        	    // arrives.
        	    Request.executeBatchAsync(request);
			} });
		
	}
}
