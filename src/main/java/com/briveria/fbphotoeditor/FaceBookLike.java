/*
 * Shows a yes/no prompt with two image buttons. Yes checks FirstFbActivity.isNetworkAvailable and,
 * when it holds, hands a fixed web address to whatever app handles ACTION_VIEW; otherwise it shows
 * a short "No Network" toast. No starts the Banner screen. Touch listeners on both buttons swap in
 * a pressed image while a button is held, and back ends the whole process.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class FaceBookLike extends Activity {
	
	ImageButton yes,no;
	
	RelativeLayout banner;
	
	Context con;

	RelativeLayout facebook;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_book_like);
		
		
		yes=(ImageButton)findViewById(R.id.yesButton);
		no=(ImageButton)findViewById(R.id.noButton);
		
		con=this;
		
		
		
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (FirstFbActivity.isNetworkAvailable(con)) {
					
					Intent it =new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/downloadurl.php?data=FbPhotoEditor&id=2&type=FacebookGameLike&store=Opera"));
					startActivity(it);
				
				}else{
					Toast.makeText(con, "No Network", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeActivity();
			}
		});
		
		// This listener runs before the click listener. Returning false leaves the event
		// unconsumed, so the click still fires after the image swap. ACTION_DOWN shows the focus
		// image and ACTION_UP restores the normal one.
		yes.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					yes.setImageResource(R.drawable.yesfocus);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					yes.setImageResource(R.drawable.yes);
				}
				return false;
			}
		});
		
	no.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					no.setImageResource(R.drawable.nofocus);
					
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					no.setImageResource(R.drawable.no);
				}
				return false;
			}
		});
	}
	public void changeActivity(){
		
		// This screen is not finished, so back from Banner returns here.
		Intent it=new Intent(this,Banner.class);
		startActivity(it);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	
	public void onBackPressed() {

		super.onBackPressed();
		
		// finish followed by System.exit(0) ends the process, not just this screen.
		finish();
		System.exit(0);
	}
}
