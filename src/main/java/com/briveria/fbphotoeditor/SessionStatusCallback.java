/*
 * Reacts to Facebook session changes by storing the session and, once it is open, fetching the
 * current user. When the user arrives, it marks the login in Data, closes the progress dialog,
 * greets the user and runs the action chosen earlier through Data.fbchoice, such as loading
 * albums, uploading a photo or sharing a link. If no user comes back, it shows a connection error
 * and finishes the activity.
 */
package com.briveria.fbphotoeditor;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import util.Data;

final class SessionStatusCallback implements Session.StatusCallback {
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	  // The session is stored before the isOpened check, so closed or failed states are recorded
	  // too.
	  FirstFbActivity.session2 = session;
      // States other than opened do nothing more here, and the exception argument is never read.
      if (session.isOpened()) {
    	  Request.executeMeRequestAsync(session,
                  new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                    	// user2 is assigned before the null check, so a failed lookup leaves it
                    	// null.
                    	FirstFbActivity.user2 = user;
                    	if(user!=null)
                    	{
                    		Data.fbLogin=true;
                    		// The login dialog is closed first; several choices below then open a
                    		// dialog of their own.
                    		FirstFbActivity.closeProgressDialog();
                    		FirstFbActivity.activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
				                    // The greeting reads FirstFbActivity.user2 when the posted
				                    // runnable runs, not the local user.
				                    Toast.makeText(FirstFbActivity.activity, "Hello " + FirstFbActivity.user2.getName() + "!", Toast.LENGTH_SHORT).show();
								}});
                            
                    		// fbchoice picks the follow-up: 1 loads albums, 2 shares a link, 3
                    		// uploads a photo, 4 tags, 5 comments, 6 likes, 7 does nothing and 8
                    		// recounts the selected album's photos. Any other value does nothing.
                    		if(Data.fbchoice==1)
                    		{
                    			// fromOncomplete is set only for choices 1, 2 and 3.
                    			Data.fromOncomplete=true;
                    			try {
                    				// An exception from the dialog or the album request is
                    				// printed, and this flow stops there.
                    				FirstFbActivity.commonProgressDialog("Please Wait..", "Loading Albums", false);
                    				FirstFbActivity.reqAlbumPhoto(FirstFbActivity.user2.getId());
                    				
                    		        } catch (Exception e) {
                    					e.printStackTrace();
                    				}
    							}
                    		else if(Data.fbchoice==3)
                    		{
                    			Data.fromOncomplete=true;
                            	// The new dialog goes into the shared progressDialog field,
                            	// replacing whatever dialog that field held.
                            	FirstFbActivity.progressDialog= ProgressDialog.show(FirstFbActivity.activity, "Uploading Photo...", "Please Wait...", false);
                    			FirstFbActivity.postPhoto();
                    		}
                    		else if(Data.fbchoice==2)
                    		{
                    			Data.fromOncomplete=true;
                            	FirstFbActivity.progressDialog= ProgressDialog.show(FirstFbActivity.activity, "Sharing Story", "Please Wait...", false);
                    			FirstFbActivity.shareLink();
                    		}
                    		else if(Data.fbchoice==4)
                    		{
                    			FirstFbActivity.commonProgressDialog("Please Wait..","", false);
                    			FirstFbActivity.tagPhoto();
                    		}
                    		else if(Data.fbchoice==5)
                    		{
                    			FirstFbActivity.commonProgressDialog("Please Wait..","", false);
                    			FirstFbActivity.commentPhoto();
                    		}
                    		else if(Data.fbchoice==6)
                    		{
                    			FirstFbActivity.commonProgressDialog("Please Wait..","", false);
                    			FirstFbActivity.likePhoto();
                    		}
                    		else if(Data.fbchoice==7)
                    		{
                    			// choice 7 needs no follow-up action
                    		}
                    		else if(Data.fbchoice==8)
                    		{
 
                    			// Data.selectedAlbum must index a loaded entry of Data.album_id.
                    			FirstFbActivity.photoCount(Data.album_id[Data.selectedAlbum]);
                    		}
                    		
                    	}
                    	else
                    	{
                    		FirstFbActivity.closeProgressDialog();
                    		FirstFbActivity.activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
				                    Toast.makeText(FirstFbActivity.activity, "Error in Internet Connection", Toast.LENGTH_LONG).show();
								}});
                    		// finish is called right after the toast is posted, without waiting
                    		// for it to show.
                    		FirstFbActivity.activity.finish();
                    	}
                    }
                  });
      }
  }
}
