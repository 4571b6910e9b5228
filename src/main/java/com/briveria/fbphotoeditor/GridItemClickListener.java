/*
 * Handles grid taps in two modes chosen by FirstFbActivity.PhotosPreview, recording the tapped
 * position in Data before acting. An album tap shows a blocking spinner and starts a thread whose
 * only job is to post photoCount back to the UI thread. A photo tap loads the bitmap, switches to
 * the editor and starts a PhotoCommentsQuery thread for the same position.
 */
package com.briveria.fbphotoeditor;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import util.Data;

/**
 * In album mode a click loads the photos of the clicked album. In preview mode it selects the
 * photo, opens it in the editor and loads its comments.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
		if (!FirstFbActivity.PhotosPreview) 
    	{
			Toast.makeText(FirstFbActivity.ncontext, position + "", Toast.LENGTH_SHORT).show();
			// albumchoice is recorded before album_id[position] is read below.
			Data.albumchoice=position;
			FirstFbActivity.progressDialog = new ProgressDialog(FirstFbActivity.ncontext);
			FirstFbActivity.progressDialog.setTitle("Processing image...");
			// Not cancelable: the dialog stays up until code elsewhere dismisses it.
			FirstFbActivity.progressDialog.setCancelable(false);
			FirstFbActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			FirstFbActivity.progressDialog.setMessage("Please Wait...");
			FirstFbActivity.progressDialog.show();
			final Runnable runnable = new Runnable()
			{  public void run()
				{  FirstFbActivity.activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
				FirstFbActivity.photoCount(Data.album_id[position]);  
					}});
				}  
			};
			// The new thread does no fetching itself; photoCount runs on the UI thread.
			new Thread(runnable).start();
		}
    	else
    	{
    		Toast.makeText(FirstFbActivity.ncontext, position + "", Toast.LENGTH_SHORT).show();
        	Data.photochoice=position;
			// The bitmap is fetched before changActivity, so Data.finalimgRotate0 is already set
			// when the editor opens.
			Data.finalimgRotate0=FirstFbActivity.getBitmapFromURL(Data.albumPhotoUrl[position]);
			FirstFbActivity.changActivity();
			// position indexes Data.albumPhotoId inside PhotoCommentsQuery, so it must match the
			// arrays filled for the preview grid.
			new Thread(new PhotoCommentsQuery(position)).start();
    	}
		
	}
}
