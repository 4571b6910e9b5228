/*
 * Acts as a timed splash screen. onCreate logs SHA-1 key hashes of another package's signing
 * certificates and starts a worker thread that swaps images after 3 s and opens PhotoEditorMain
 * after 6 s. It also bumps a launch counter kept in the default shared preferences. The counter
 * helpers are static and reach preferences through act, so act must be set before they are called;
 * onCreate sets it before any other step. Back is swallowed, so the user has to wait for the
 * thread.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HomeScreen extends Activity {
	ImageView imgvew,imgvew1,imgvew2,imgvew3;
	
	Context context;
	
	boolean check;
	
	/**
	 * Holds the most recently created HomeScreen; both counter helpers and the worker thread use
	 * it as their Context or Activity.
	 */
	static Activity act;
	
	private boolean isActivityFinished = false;
	private Thread t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		
	
		
		act=this;
		
		imgvew=(ImageView)findViewById(R.id.imageView1);
		imgvew1=(ImageView)findViewById(R.id.imageView2);
		imgvew2=(ImageView)findViewById(R.id.imageView3);
		imgvew3=(ImageView)findViewById(R.id.imageView4);
		
		
		 try {
	            PackageInfo info = getPackageManager().getPackageInfo(
	                    "com.facebook.samples.hellofacebook", 
	                    PackageManager.GET_SIGNATURES);
	            // One Base64 SHA-1 digest is logged per signature, and Base64.DEFAULT ends each
	            // string with a newline. If that package is not installed, NameNotFoundException
	            // is caught and nothing is logged.
	            for (Signature signature : info.signatures) {
	                MessageDigest md = MessageDigest.getInstance("SHA");
	                md.update(signature.toByteArray());
	                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	                Log.d("KeyHash:", keyHash);
	                System.out.println("KeyHash......."+keyHash);
	            }
	        } catch (PackageManager.NameNotFoundException e) {

	        } catch (NoSuchAlgorithmException e) {

	        }
		
		imgvew.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		
		
		// After 3 s the second and third images are shown and the fourth hidden. After 3 s
		// more the editor opens and this screen finishes.
		t = new Thread(){
			public void run(){
				try {
					
					sleep(3000);
					// View changes have to run on the UI thread, so they are posted; startActivity
					// and finish below are called straight from this worker thread.
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							imgvew.setBackgroundResource(R.drawable.grad);
							
							imgvew1.setVisibility(View.VISIBLE);
							imgvew2.setVisibility(View.VISIBLE);							
							imgvew3.setVisibility(View.INVISIBLE);
						}
					});
					sleep(3000);
					Intent cv=new Intent(HomeScreen.this,PhotoEditorMain.class);			
					startActivity(cv);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
		};
		t.start();
		
		
		
		// -1 means the key is absent, so the first launch stores 1; a stored 4 becomes 5.
		if(getCounter() == -1)
		{
			setCounter(1);
		}
		else
		{
			int count = getCounter();
			setCounter(++count);
		}
		
	}
	public void onPause(){
		super.onPause();
		
		
	}
	/**
	 * A splash destroyed before its six seconds are up (turned, say) opens no editor.
	 */
	protected void onDestroy() {
		super.onDestroy();
		t.interrupt();
	}
	public void finish() {
		isActivityFinished = true;
		super.finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_screen, menu);
		return true;
	}
	
	public static int getCounter(){
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(act);
		int counterValue = mPrefs.getInt("counter", -1);
		return counterValue;
	}
	
	public static void  setCounter(int counterValue){
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(act);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt("counter", counterValue);
		// commit writes synchronously on the calling thread, which here is the UI thread.
		editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		
	}
}
