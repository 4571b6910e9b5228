/*
 * Signs in to Facebook through the SDK's active Session, then shows the user's albums in a grid
 * with cover thumbnails and lets the arrow buttons page through the albums and, after an album is
 * chosen, through its photos. Graph requests run asynchronously; their callbacks hand the JSON to
 * LoadCoverPhotos or LoadAlbumPhotos, which fill the util.Data arrays on a background thread, and
 * drawImage1 then rebuilds the grid adapter from those arrays. Almost all state is static: the
 * activity, views, dialogs, paging counters and the PhotosPreview mode flag. This lets static
 * helpers, called from MainPhotoActivity and SDK callbacks, reach it, but the views must have been
 * bound in onCreate before any redraw. Further static helpers post a link, a photo, tags, comments
 * and likes, and fetch likers, commenters and friend search results for MainPhotoActivity's
 * popups.
 */
package com.briveria.fbphotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Data;

// Activity that browses the user's Facebook albums and photos
public class FirstFbActivity extends Activity  implements OnClickListener,OnTouchListener,OnItemClickListener
{

	Button btn;
	static int choice1=0;
	ImageView[] imgvw;
	/**
	 * Shared by both AsyncTasks. It is horizontal and starts indeterminate, and each task sets its
	 * max to the number of items on the page and its progress to the items done.
	 */
	ProgressDialog mProgressDialog;
	ThumbnailUtils thumb;
	/**
	 * Static handles to the running instance, so static helpers can show toasts, post to the UI
	 * thread and create the inner tasks with ((FirstFbActivity) activity).new.
	 */
	static Context ncontext;
	static Activity activity;
	static Facebook facebook;
	/**
	 * Set by commonProgressDialog and dismissed by closeProgressDialog, photoCount and
	 * parseSingelAlbum. It starts null, so a dialog must have been shown before any of these
	 * dismiss it.
	 */
	static ProgressDialog progressDialog;
	static ProgressDialog photoProgress;
	static ProgressDialog friendsProgress;
	/**
	 * Filled only by parseSingelAlbum and sized per album page by parseData, so an index j is an
	 * album position on the current page.
	 */
	static JSONObject Photo_url[];
	static String Cover_photosUrl[];
	/**
	 * reqAlbumPhoto and reqAlbumPhoto1 read its permissions, so it must hold an open session
	 * before either is called.
	 */
	static Session session2=null;
	int urlOf_CoverPhoto;
	static GridView gridview;
	static RelativeLayout newLayout;
	static ImageButton afterbtn;
	static ImageButton beforebtn;
	static TextView albumNameView;
	/**
	 * These hold the last task started. An AsyncTask can run only once, so each page load creates
	 * a new instance.
	 */
	static LoadAlbumPhotos lap;
	static LoadCoverPhotos lcp;
	/**
	 * Set to 12 when an album request completes without a FacebookRequestError.
	 */
	static int responseValue,choice;
	/**
	 * Its id is the Graph path prefix that the album arrows page through in onClick.
	 */
	static GraphUser user2;
	static ProgressDialog photoPostProess;
	static ProgressDialog shareProgressDialog;
	static String albumLimit="12";  //number of albums fetched per page
	/**
	 * nextCount is the photo page index, 0 on the first page. nextCount1 is the number of photos
	 * up to the end of the current page and moves in steps of 10, the photo page limit.
	 * nextAlbumCount is the album page index.
	 */
	static int nextCount = 0,nextCount1=10,nextAlbumCount=0;
	/**
	 * noAlbums is true when the latest album request returned an empty page. albumLessThenLimit is
	 * true when the very first album page was already short, meaning there is only one page.
	 */
	static boolean noAlbums=false,albumLessThenLimit=false;
	static Boolean findCoverphoto=false;
	/**
	 * albumCount is the slot getAlbumURL writes; albumNo is the next slot parseSingelAlbum writes
	 * in Cover_photosUrl.
	 */
	static int albumCount=0,albumNo=0;
	/**
	 * Mode flag: false means the grid shows albums, true means it shows the photos of album
	 * Data.albumchoice. onClick, onBackPressed and drawImage1 branch on it.
	 */
	static Boolean PhotosPreview=false;
	static String counString="0";
	/**
	 * Loads one page of an album's photos. doInBackground runs ParsePhotos off the UI thread and
	 * publishes progress for each photo. onPostExecute redraws the grid only if LoopComplete is
	 * true. ParsePhotos never sets that flag, so the value parseData left there decides.
	 */
	private class LoadAlbumPhotos extends AsyncTask<JSONObject, Integer, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The shared dialog was created with the albums message, so the text is replaced
			// before it is shown.
			mProgressDialog.setMessage("Loading Photos...");
			mProgressDialog.show();
		}

	    @Override
	    protected Void doInBackground(JSONObject... params) 
	    {
	    	// params[0] is the Graph response for the album's photos edge, passed in by photoThumb
	    	// or photoThumb1.
	    	ParsePhotos(params[0]);
	    	return null;
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values) 
	    {
	    	super.onProgressUpdate(values);
	    	// The first progress update switches the bar from indeterminate to counted, for
	    	// example 3 of 10.
	    	mProgressDialog.setIndeterminate(false);
	    	mProgressDialog.setProgress(values[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) {
	    	super.onPostExecute(result);
	    	if(LoopComplete){
	    		// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
	    		// once.
	    		activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.setProgress(0);
						mProgressDialog.dismiss();
						drawImage1();
					}
				});
	         }
	    }
	    
	    /**
	     * Expects {"data":[{"id","source"},...],"paging":{"cursors":{"after","before"}}}. The
	     * three photo arrays are replaced with arrays sized to this page, so Data only ever holds
	     * the current page. The cursors are kept for photoThumb1. Any exception ends parsing
	     * quietly, and slots not yet reached stay null; for example, a failure on the fourth of 10
	     * photos leaves slots 3 to 9 empty.
	     */
	    public void ParsePhotos(JSONObject j){
			try {
				// Set before parsing, so drawImage1 and the arrows treat the screen as photo mode
				// even if parsing fails.
				PhotosPreview=true;
				 JSONArray imgData = j.getJSONArray("data");
				 mProgressDialog.setMax(imgData.length());
				 JSONObject j2=j.getJSONObject("paging").getJSONObject("cursors");
				 Data.albumPhotoUrl=new String[imgData.length()];
				 Data.albumPhotoId=new String[imgData.length()];
				 Data.albumPhoto=new Bitmap[imgData.length()];
				 Data.afterStr=j2.getString("after");
				 Data.beforeStr=j2.getString("before");
				 for(int i=0;i<imgData.length();i++)
				    {			
				    	Data.albumPhotoUrl[i]=imgData.getJSONObject(i).getString("source");
				    	Data.albumPhotoId[i]=imgData.getJSONObject(i).getString("id");
				    	// Each photo is fetched at full size from its source URL and then scaled
				    	// and center-cropped to a 100x100 thumbnail.
				    	Data.albumPhoto[i]=ThumbnailUtils.extractThumbnail(getBitmapFromURL(Data.albumPhotoUrl[i]), 100, 100);
				    	// i+1 makes the bar read 1 to n; after the third photo of 10 it shows 3.
				    	publishProgress(i+1);
			    	}
				}catch (Exception e) {
			}
		}
	}
	/**
	 * Loads one page of albums. parseData fills the album arrays and downloads cover thumbnails
	 * off the UI thread, and onPostExecute redraws the grid once the loop has reached the last
	 * album.
	 */
	private class LoadCoverPhotos extends AsyncTask<JSONObject, Integer, Void>{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is shared with earlier loads, so the bar is reset before it is shown.
			mProgressDialog.setProgress(0);
			mProgressDialog.show();
		}

	    @Override
	    protected Void doInBackground(JSONObject... params) 
	    {
	    	parseData(params[0]);
	    	return null;
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values) 
	    {
	    	super.onProgressUpdate(values);
	    	mProgressDialog.setIndeterminate(false);
	    	mProgressDialog.setProgress(values[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) {
	    	super.onPostExecute(result);
	    	if(LoopComplete)
	    	{
	    		activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.setProgress(0);
						mProgressDialog.dismiss();
						drawImage1();
					}
				});
	         }
	    }
	    
	    /**
	     * Expects {"data":[{"id","name","count","cover_photo"},...],"paging":{"cursors":{...}}}.
	     * View changes are posted through runOnUiThread because this runs on the task's background
	     * thread.
	     */
	    public void parseData(JSONObject imgJson) 
		{
	    	try
	    	{
	    		 JSONArray imgData = imgJson.getJSONArray("data");  //data from facebook
	    		 // An empty page means the right arrow moved past the last album page. The counter
	    		 // steps back so it stays on the last page that had data. noAlbums lets
	    		 // onBackPressed keep the right arrow hidden. The Data arrays are left as they
	    		 // were, so a redraw still shows that last page.
	    		 if(imgData.length()==0){
	    			 nextAlbumCount--;
	    			 noAlbums=true;
	    			 activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							afterbtn.setVisibility(View.INVISIBLE);
							Toast.makeText(ncontext, "No more Albums...", Toast.LENGTH_LONG).show();
						}
					});
	    		 }
	    		 else
	    		 {
	    			 // an empty page after this one is yet to be found
	    			 noAlbums=false;
	    			 // A page shorter than albumLimit is the last one. For example, 7 albums
	    			 // against a limit of 12 hide the right arrow. If it is also the first page
	    			 // (nextAlbumCount 0), there is only one page, and albumLessThenLimit records
	    			 // that for onBackPressed.
	    			 if(imgData.length()<Integer.parseInt(albumLimit)){
	    				 if(nextAlbumCount==0){
	    					 albumLessThenLimit = true;
	    				 }
	    				 activity.runOnUiThread(new Runnable() {
	 						
	 						@Override
	 						public void run() {
	 							afterbtn.setVisibility(View.INVISIBLE);
	 						}
	 					});
	    				 
	    			 }
	    			 else{
	    				 // A full page of 12 may have more after it, so the arrow stays visible.
	    				 // If the next page is empty, the empty-page branch above hides the arrow
	    				 // again.
	    				 activity.runOnUiThread(new Runnable() {
		 						
		 						@Override
		 						public void run() {
		 							afterbtn.setVisibility(View.VISIBLE);
		 						}
		 					});
	    			 }
	    			 // The cursors are read before any array is replaced. A response without
	    			 // paging throws here, and the previous page's Data arrays stay intact.
	    			 JSONObject j2=imgJson.getJSONObject("paging").getJSONObject("cursors");
	    			 if(imgData.length()==0)
	    			 {
	    				 Data.isPhotoLoaded=false;
	    			 }
	    			 else
	    			 {
	  				    // The bar is reset and sized to this page's album count.
	  				    mProgressDialog.setProgress(0);
	  					mProgressDialog.setMax(imgData.length());
	  					// Every per-album array is recreated at the page length, so one index i
	  					// refers to the same album in each. drawImage1 pairs album_name and
	  					// Album_Cover by grid position.
	  					Data.album_id=new String[imgData.length()];
	  					Data.album_name=new String[imgData.length()];
	  					Data.Cover_photos=new String[imgData.length()];
	  	                Data.PhotoCount1=new int[imgData.length()];  
	  					Photo_url=new JSONObject[imgData.length()];
	  					Cover_photosUrl=new String[imgData.length()];
	  					Data.Cover_photosUrl=new String[imgData.length()];
	  					Data.Album_Cover=new Bitmap[imgData.length()];
	  					// Saved for reqAlbumPhoto1, which the album arrows call with "after" or
	  					// "before".
	  					Data.albumAfterStr=j2.getString("after");		
	  					Data.albumBeforeStr=j2.getString("before");
	  					
	  			    	for(int i=0;i<imgData.length();i++)
	  			    	{			
	  			    		Data.album_id[i]=imgData.getJSONObject(i).getString("id"); 
	  			    		Data.album_name[i]=imgData.getJSONObject(i).getString("name");
	  			    		// An album without count gets 0. drawImage1 then hides both photo
	  			    		// arrows for it, because 0 is at most 10.
	  			    		if(imgData.getJSONObject(i).has("count")){  //FETCHING COUNT OF PHOTOS
	  			    			Data.PhotoCount1[i]=imgData.getJSONObject(i).getInt("count"); 
	  			    		}
	  			    		else
	  			    			Data.PhotoCount1[i]=0;
	  			    		
	  			    		 if(imgData.getJSONObject(i).has("cover_photo"))//cover photo of albums is available or not
	  				    	 {
	  			    			 Data.Cover_photos[i]=imgData.getJSONObject(i).getString("cover_photo");
	  			    			 // cover_photo is read as a photo id, and the picture edge of that
	  			    			 // id is fetched with the active session's token, then cropped to
	  			    			 // 90x90.
	  			    			 Data.Album_Cover[i]=ThumbnailUtils.extractThumbnail(getBitmapFromURL("https://graph.facebook.com/"+Data.Cover_photos[i]+"/picture?access_token="+Session.getActiveSession().getAccessToken()), 90, 90);
	  			    			 // Progress is published only for albums that have a cover, so the
	  			    			 // bar can stop short of its max.
	  			    			 publishProgress(i+1);  //progress bar
	  				    	 }
	  			    		 else
	  				    	 {
	  				    		 // Both entries are left null for the adapter at this position.
	  				    		 Data.Album_Cover[i]=null;  //no album cover photo
	  				    		 Data.Cover_photos[i]=null;  //no cover photo id
	  				    	 }
	  			    		// The flag is set at the last index whether or not that album has a
	  			    		// cover. It becomes true only if the loop reached the end without an
	  			    		// exception.
	  			    		if(i==imgData.length()-1){
	  				    		LoopComplete=true;
	  				    	}
	  			    	}
	    			  }
	    			}
	    	     }
	    	catch (Exception e) {
	    		e.printStackTrace();
			}
		}

	}
	/**
	 * Shared by both tasks. Only parseData sets it, and nothing in this class clears it, so once
	 * any album page has loaded completely, later photo pages also redraw.
	 */
	static Boolean LoopComplete=false;
	/**
	 * picParseCount and picParseCount1 count the name rows received for likers and commenters.
	 * parseSquarePic and parseSquarePic1 compare them with the number of users to show the popup
	 * once.
	 */
	static int picParseCount=0,picParseCount1=0,picParseCount2=0;
	/**
	 * Set to true when every liker's or commenter's name has arrived.
	 */
	static boolean likeParse=false,commentParse=false;
	/**
	 * Counts finished cover downloads in getCoverPhotos and parseSingelAlbum; reqAlbumPhoto and
	 * reqAlbumPhoto1 reset it to 0.
	 */
	static int parseCount=0;
	static Boolean flag1=false;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById below, and before the static views are
		// stored.
		setContentView(R.layout.activity_first_fb);
		activity=this;
		ncontext=this;
		
		AdView adView = (AdView)findViewById(R.id.firstfbadview); // ADMOB CODES
	    // One AdRequest is built and used for both banner views.
	    AdRequest adRequest = new AdRequest.Builder().build();   
	    adView.loadAd(adRequest);
	    
		AdView adViews = (AdView) findViewById(R.id.firstfbadview1);
		adViews.loadAd(adRequest);
				
		// Not cancelable, so the user cannot dismiss it in the middle of a load. It stays
		// indeterminate until the first progress update.
		mProgressDialog = new ProgressDialog(this);  //progress bar dialog code..
		mProgressDialog.setMessage("Loading Albums...");
		mProgressDialog.setIndeterminate(true);  
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		thumb=new ThumbnailUtils();
		gridview=(GridView)findViewById(R.id.gridview); 
		gridview.setOnItemClickListener(new GridItemClickListener());
		
		
		newLayout=(RelativeLayout)this.findViewById(R.id.newrelativelayout);
		afterbtn=(ImageButton)this.findViewById(R.id.afterbtn);  //right arrow button
		beforebtn=(ImageButton)this.findViewById(R.id.beforebtn); //left arrow button
		albumNameView=(TextView)this.findViewById(R.id.albumnameView); //Album name textview display on bottom.
		// Clicks page the grid, and touches swap the pressed images; onTouch returns false, so
		// both listeners fire.
		afterbtn.setOnClickListener(this);
		beforebtn.setOnClickListener(this);
		afterbtn.setOnTouchListener(this);
		beforebtn.setOnTouchListener(this);
		
		// Network access is allowed on the main thread. Blocking reads such as getBitmapFromURL,
		// called from request callbacks started on the UI thread (frndsPicandName), then do not
		// throw NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
        .permitAll().build();
        StrictMode.setThreadPolicy(policy); 

		// Login is started only when a network is present. Otherwise the activity finishes and a
		// toast explains why.
		if(isNetworkAvailable(this)){
			facebookLogin(Data.fbchoice);}//LoG IN WITH FACEBOOK AFTER CHECK INTERNET CONNECTION STATUS
		else{
			finish();
			Toast.makeText(ncontext, "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Checks only that a default network exists; unlike isNetworkOnline, it does not require the
	 * CONNECTED state.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	/**
	 * Checks mobile first, then Wi-Fi, and returns true only when one of them is CONNECTED. No
	 * other network type is considered, and any exception gives false.
	 */
	public boolean isNetworkOnline() {
	    boolean status=false;
	    try{
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	            status= true;
	        }else {
	            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
	                status= true;
	        }
	    }catch(Exception e){
	        e.printStackTrace();  
	        return false;
	    }
	    return status;
	}
	
	/**
	 * flag is passed to ProgressDialog.show as the indeterminate argument. The new dialog replaces
	 * the static field.
	 */
	public static void commonProgressDialog(String title,String message,Boolean flag)
	{
		progressDialog=ProgressDialog.show(activity, title,message, flag);
	}
	/**
	 * commonProgressDialog must have run first, because the field starts null.
	 */
	public static void closeProgressDialog(){
		progressDialog.dismiss();
	}
	
	static void facebookLogin(int choice)
	{
		// This dialog stays up until the album request's callback or a cancelled login result
		// closes it.
		commonProgressDialog("Please Wait..","Opening Facebook Session",true);
		Toast.makeText(activity, "Please Wait.. Opening Facebook Session", Toast.LENGTH_LONG).show();
		// The callback runs on each session state change and, once the session is open, starts
		// the action chosen in Data.fbchoice.
		Session.openActiveSession(activity,true, new SessionStatusCallback());
	}
 	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passes the result on so the session can finish a login or permission request. A cancelled
	    // result closes both dialogs and leaves this screen.
	    Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
	    if(resultCode==RESULT_CANCELED){
	    	closeProgressDialog();
	    	MainPhotoActivity.closeProgressDialog();
	    	finish();
	    }	 
	}

	/**
	 * Sets activity at construction, so static helpers have an instance even before onCreate,
	 * which sets it again together with ncontext.
	 */
	public FirstFbActivity() 
	{
		activity=this;
	}
	
	/**
	 * Requests the first page of albums for the given user id. It switches back to album mode and
	 * resets the cover counter. If user_photos has not been granted, it asks for it and returns
	 * without requesting. The callback closes the login dialog, starts LoadCoverPhotos with the
	 * JSON, and then sets responseValue on success.
	 */
	public static void reqAlbumPhoto(String id){
		
		List<String> PERMISSIONS = Arrays.asList("user_photos");
		Data.isPhotoLoaded=true;	
		PhotosPreview=false;
		parseCount=0; 
		// Permissions are checked on session2, while the request below uses whatever session is
		// currently active.
		if (!session2.getPermissions().containsAll(PERMISSIONS)) {
			System.out.println("check");
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("user_photos"));
			session2.requestNewReadPermissions(newPermissionsRequest);
			// the session's callback asks again once the grant arrives
			return;
        }  
		
		Bundle params = new Bundle();
		params.putString("fields", "id,name,cover_photo,count");
		params.putString("limit", albumLimit);
		// Asks for four fields per album and at most albumLimit (12) albums on a page.
		Request request = new Request(Session.getActiveSession(),id+"/albums", params, HttpMethod.GET, new Request.Callback() 
		{
			public void onCompleted(Response response) 
			{
				GraphObject responseGraphObject = response.getGraphObject();
				try 
		    	{
					// The dialog is closed first, so it goes away even when a null graph object
					// makes the next line throw.
					closeProgressDialog();
					JSONObject json=responseGraphObject.getInnerJSONObject();
					// The inner task needs an enclosing instance, which is why the static activity
					// is cast to FirstFbActivity.
					lcp = ((FirstFbActivity) activity).new LoadCoverPhotos();
					lcp.execute(json);
		    	}catch (Exception e) {
		    		e.printStackTrace();
				}
				FacebookRequestError error = response.getError();
				if(error==null){ responseValue=12; }
			}
		});
		Request.executeBatchAsync(request);
	}
	/**
	 * Works like reqAlbumPhoto but adds one paging parameter: s is "after" or "before", and v is
	 * the matching cursor from Data. It does not change PhotosPreview. After asking for a missing
	 * permission, it still sends the request.
	 */
	public static void reqAlbumPhoto1(String id,String s,String v){
		
		List<String> PERMISSIONS = Arrays.asList("user_photos");
		Data.isPhotoLoaded=true;	
		parseCount=0; 
		if (!session2.getPermissions().containsAll(PERMISSIONS)) {
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("user_photos"));
			session2.requestNewReadPermissions(newPermissionsRequest);
        }  
		
		Bundle params = new Bundle();
		params.putString("fields", "id,name,cover_photo,count");
		params.putString("limit", albumLimit);
		// For example, the right arrow adds after=<Data.albumAfterStr> next to limit=12.
		params.putString(s, v);
		Request request = new Request(Session.getActiveSession(),id+"/albums", params, HttpMethod.GET, new Request.Callback() {
			
			public void onCompleted(Response response) {
				GraphObject responseGraphObject = response.getGraphObject();
				try {
					closeProgressDialog();
					JSONObject json=responseGraphObject.getInnerJSONObject();
					lcp = ((FirstFbActivity) activity).new LoadCoverPhotos();
					lcp.execute(json);//json obtained 
				} catch (Exception e) {
		    		e.printStackTrace();
				}
				FacebookRequestError error = response.getError();
				if(error==null){
					responseValue=12;
				}
			}
		});
		Request.executeBatchAsync(request);
	}
  
	//paging arrows for albums and photos
	public void onClick(View v) 
	{
		if(v==btn)
		{
		}
		if(v==afterbtn){ 
			
			// In photo mode, each press moves one page of 10 forward. For an album of 25 photos,
			// nextCount1 goes from 10 to 20, which is below 25, so the arrow stays; the next press
			// makes it 30, which is at least 25, so the right arrow is hidden.
			if(PhotosPreview){
				nextCount++;
				nextCount1=nextCount1+10;
				if(nextCount1>=Data.PhotoCount1[Data.albumchoice]){
					afterbtn.setVisibility(View.INVISIBLE);
				}
				beforebtn.setVisibility(View.VISIBLE);
				
				// The new thread only posts back to the UI thread; photoThumb1 itself queues the
				// request and returns.
				Runnable runnable = new Runnable() {
			    public void run() {
			          activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Uses the after cursor that ParsePhotos saved from the current page.
							photoThumb1(Data.album_id[Data.albumchoice],"after",Data.afterStr);
						}
					});
			      }
			    };
			    new Thread(runnable).start();
			}
			else{
				 // In album mode, the page counter advances before the request. If user2 is unset,
				 // the exception is caught and printed, and the counter stays advanced.
				 nextAlbumCount++;
				 beforebtn.setVisibility(View.VISIBLE);
				 try {
					 reqAlbumPhoto1(user2.getId(),"after", Data.albumAfterStr); 
				 } catch (Exception e) {
				 e.printStackTrace();
				  }
			 }
		}
	
		  if(v==beforebtn){
			 // Moves one photo page back. For example, on page 3 of 25 photos, nextCount goes from
			 // 2 to 1 and nextCount1 from 30 to 20. The left arrow is hidden only when nextCount
			 // returns to 0.
			 if(PhotosPreview){
				 nextCount--;
				 nextCount1=nextCount1-10;
				 if(nextCount==0){
					 beforebtn.setVisibility(View.INVISIBLE);
				 }
				 afterbtn.setVisibility(View.VISIBLE);
				 
				 Runnable runnable = new Runnable() {
			    public void run() {
			          activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							 photoThumb1(Data.album_id[Data.albumchoice],"before",Data.beforeStr);		
						}
					});
			      }
			    };
			    new Thread(runnable).start();
			}
			else{
				 // Moves one album page back. Back on the first page (nextAlbumCount 0), the left
				 // arrow is hidden.
				 nextAlbumCount--;
				 afterbtn.setVisibility(View.VISIBLE);
				 if(nextAlbumCount==0){
					 beforebtn.setVisibility(View.INVISIBLE);
				 }
				 try {
					 reqAlbumPhoto1(user2.getId(), "before",Data.albumBeforeStr); 
					  } catch (Exception e){
						 e.printStackTrace();
					      } 
			}
		}
	}
		  
	/**
	 * Posts a fixed link with a name, caption, description and picture to the user's feed. Without
	 * publish_actions, it asks for that permission and returns 12 at once. If the permission check
	 * throws, the activity is finished and the method still goes on to post.
	 */
	public static int shareLink()
	{
		try 
		{
			List<String> PERMISSIONS = Arrays.asList("publish_actions");
			if (!Session.getActiveSession().getPermissions().containsAll(PERMISSIONS)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("publish_actions"));
				Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
				// the session's callback shares again once the grant arrives
				return 12;
            }
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			activity.finish();
		}
		String link = "http://photoapp.example/downloadurl.php?data=FbPhotoEditor&id=5&type=share&store=Opera";
        String name = "Checkout Photo Editor for Facebook";
        String caption = "Try this Best Social Photo Editor App.";
        String description = "A perfect Pocket app to carry & Edit your facebook snaps anytime anywhere.";  
        String picture = "http://photoapp.example/images/icons/FbPhotoEditorIcon.png";

        Bundle params = new Bundle();
        params.putString("link", link);
        params.putString("name", name);
        params.putString("caption", caption);
        params.putString("description", description);
        params.putString("picture", picture);
    	
        // The callback picks one of two Runnables depending on whether the response has an error,
        // and runs it on the UI thread.
        Request request=new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				activity.runOnUiThread(error != null ? new RequestErrorToast(error) : new LinkPostedToast());
			}
		});
		Request.executeBatchAsync(request);
		// Returns 12 as soon as the post is queued or waits for the grant, before any response arrives.
		return 12;
	}
	
	@Override
	public void onBackPressed() {
		 // In photo mode, Back returns to the grid of the current album page instead of leaving.
		 // The arrows are set from the album paging state, the photo counters go back to the first
		 // page, and drawImage1 redraws with PhotosPreview false.
		 if(PhotosPreview){
			 // Beyond the first album page, the left arrow is always shown. If the last request
			 // was an empty page, the right arrow stays hidden.
			 if(nextAlbumCount>0){
				 if(noAlbums){
					 beforebtn.setVisibility(View.VISIBLE);
					 afterbtn.setVisibility(View.INVISIBLE);
					 newLayout.setVisibility(View.VISIBLE);
				 }
				 else{
					 beforebtn.setVisibility(View.VISIBLE);
					 // as parseData set it: a full page may have more albums after it
					 afterbtn.setVisibility(Data.album_id.length<Integer.parseInt(albumLimit) ? View.INVISIBLE : View.VISIBLE);
					 newLayout.setVisibility(View.VISIBLE);
				 }
			   }
			 else if(nextAlbumCount<=0){
				 nextAlbumCount=0;
				 if(albumLessThenLimit){
					 beforebtn.setVisibility(View.INVISIBLE);
					 afterbtn.setVisibility(View.INVISIBLE);
					 newLayout.setVisibility(View.VISIBLE);
				 }
				 else{
					 beforebtn.setVisibility(View.INVISIBLE);
					 afterbtn.setVisibility(View.VISIBLE);
					 newLayout.setVisibility(View.VISIBLE);
				 }
			 }
			 PhotosPreview=false;
			 nextCount=0;
			 nextCount1=10;
			 drawImage1();
		 }
		 else{
			 super.onBackPressed();
			 finish();
		 }
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
	}
	
	//TAG A FRIEND ON THE SELECTED PHOTO
	public static void tagPhoto(){

		 // Tags Data.TagId at position Data.tagX, Data.tagY on the photo that Data.photochoice
		 // selects from the current page's ids. The response is not examined.
		 Bundle params = new Bundle();
		 params.putString("to", Data.TagId);
		 params.putInt("x", Data.tagX);
		 params.putInt("y", Data.tagY);
		 Request request=new Request(Session.getActiveSession(),Data.albumPhotoId[Data.photochoice]+ "/tags", params, HttpMethod.POST, new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) {
				GraphObject responseGraphObject = response.getGraphObject();
			}
		}

				);

		Request.executeBatchAsync(request);
	}
	// comment and like on photos
	
	public static void commentPhoto(){

		 Bundle params = new Bundle();
		 // Concatenation with an empty string turns a null Data.setMsg into the text "null".
		 params.putString("message", ""+Data.setMsg);
		 Request request=new Request(Session.getActiveSession(),Data.albumPhotoId[Data.photochoice]+ "/comments", params, HttpMethod.POST, new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) {
				GraphObject responseGraphObject = response.getGraphObject();
			}
		}

				);

		Request.executeBatchAsync(request);
	}
	public static void likePhoto(){

		 // A like is sent as a POST with no parameters to the photo's likes edge.
		 Bundle params = new Bundle();
		
		 Request request=new Request(Session.getActiveSession(),Data.albumPhotoId[Data.photochoice]+ "/likes", params, HttpMethod.POST, new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) {
				GraphObject responseGraphObject = response.getGraphObject();
			}
		}

				);

		Request.executeBatchAsync(request);
	}
	//Fetch the users who liked a photo
	public static void getphotoLike(final int id){

		// The thread only posts back to the UI thread, where a new read session is built and
		// opened. The app id is taken from a LoginButton that is created just to read it. The new
		// session replaces the active one, so later helpers that call Session.getActiveSession,
		// such as tagPhoto and postPhoto, use it. The likes field of Data.POPUParray[id] is then
		// requested.
		Runnable runnable = new Runnable() {
		    public void run() { 
		          activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 try {   
							 LoginButton loginButton; 
                	    	  Bundle params = new Bundle();
                	    	  loginButton = new LoginButton(MainPhotoActivity.activity);
                	    	  Session session = new Session.Builder(MainPhotoActivity.activity).setApplicationId(loginButton.getApplicationId()).build();
                	    	 
                	    	  Session.setActiveSession(session);
                	    	  session.openForRead((new Session.OpenRequest(MainPhotoActivity.activity)).setPermissions("read_stream"));
                	   		  params.putString("fields", "likes");
                	   	      Request request = new Request(session, Data.POPUParray[id], params,HttpMethod.GET, new Request.Callback() {
                	   			 @Override
	                               public void onCompleted(Response response) {
                	   				 JSONObject imgJson = response.getGraphObject().getInnerJSONObject();//data obtained from server
                	   				try {
                	   					// Expects likes[0].data.data to be an array of
                	   					// {"user_id"}.
                	   					JSONArray imgData = imgJson.getJSONArray("likes");
               	 					    JSONObject jsonObj = imgData.getJSONObject(0);
               	 					    JSONObject jsonObj1= jsonObj.getJSONObject("data");
               	 					    JSONArray jsonArr = jsonObj1.getJSONArray("data");
                	   				    // The arrays are sized to the number of likers before the
                	   				    // empty check, so earlier results are discarded even when
                	   				    // there are none. Each frndsPicandName call then fills
                	   				    // slot i.
                	   				    Data.user1Id=new String[jsonArr.length()];
               	 					    Data.imageURL1=new String[jsonArr.length()];
               	 					    Data.likeName=new String[jsonArr.length()];
               	 					    Data.likePro=new Bitmap[jsonArr.length()];
               	 					    
                 	 		    		if(jsonArr.length() == 0)
                 	 		    		{
                 	 		    			Data.noLikeFound=true;
                 	 		    			MainPhotoActivity.closeProgressDialog();
                 	 		    			
                 	 		    			// With no likers, the popup is shown at once with
                 	 		    			// Data.noLikeFound set.
                 	 		    			MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
                 	 		    		}
                 	 		    	else{
                 	 		    			for(int i=0; i<jsonArr.length(); i++)
                 	 		    	{
                 	 		    		Data.user1Id[i]=jsonArr.getJSONObject(i).getString("user_id");
                     	 				System.out.println("user who like on photo....."+Data.user1Id[i]);
                     	 				// One request is sent per liker; frndsPicandName fills
                     	 				// that liker's picture and name at the same index.
                     	 				frndsPicandName(Data.user1Id[i],i);
                 	 		    	}
                 	 		    	
                 	 		       }
                 	 			}
                 	 			catch (Exception e) {
	                     				e.printStackTrace();
	                     			}
                	   				Log.d("Friends","Response: "+response);
                	   		}
                	          });
                		  request.executeAsync();
                	    }
                	    catch(Exception e){
                	            e.printStackTrace();
                }
				}
			});		
		  }
		    };
		    new Thread(runnable).start();
	}
	//friends info from server
	public static void getFriendsInfo(int i, final String QUERY) { 
	
		// Sends QUERY as the q parameter to the /fql endpoint, on a freshly opened and activated
		// read session, and passes the rows to parseSquarePic2.
		Runnable runnable = new Runnable() {
	    public void run() {
	          activity.runOnUiThread(new Runnable() {
				@Override
					public void run() {
						try {
							 LoginButton loginButton;
	                	    	  Bundle params = new Bundle();
	                	    	  params.putString("q", QUERY);
	                	    	  params.putString("type", "user");
	                	     	  params.putString("fields", "uid,name,pic_square");
	                	     	  loginButton = new LoginButton(MainPhotoActivity.activity);
	                	    	  Session session = new Session.Builder(MainPhotoActivity.activity).setApplicationId(loginButton.getApplicationId()).build();
	                	     	  Session.setActiveSession(session);
	                	     	  session.openForRead((new Session.OpenRequest(MainPhotoActivity.activity)).setPermissions("read_stream"));
                    	    	  Request request = new Request(session, "/fql", params,HttpMethod.GET, new Request.Callback() {
                    	    		    @Override
                    	  				  public void onCompleted(Response response) {
                    	    		    	JSONObject imgJson = response.getGraphObject().getInnerJSONObject();	
                    	    		    try {	
                    	    		    	
                    	    		    	parseSquarePic2(imgJson);
            
            					   } catch (Exception e) {
            						e.printStackTrace();
            					}
            					Log.d("Friends","Response: "+response);
                    	    	}
                    	    });
                       	    request.executeAsync();
                       	    request= null;
                       	    params= null;
                       	    
            						}
            						catch(Exception e)
            						{
            							e.printStackTrace();
            						}
					}
	          });		
		   	  }
		    };
		    new Thread(runnable).start();
	}
	
	//fetch the comments of a photo
	public static void getPhotoComment(final int j) 
	 {      
	   
		// Follows the same pattern as getphotoLike, but asks for the comments of
		// Data.POPUParray[j].
		Runnable runnable = new Runnable() {
	    public void run() {
	          activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						LoginButton loginButton;
               	    	  Bundle params = new Bundle();
               	    	  loginButton = new LoginButton(MainPhotoActivity.activity);
           
               	  		  params.putString("fields", "comments");
           
               	    	  Session session = new Session.Builder(MainPhotoActivity.activity).setApplicationId(loginButton.getApplicationId()).build();
               	    	  Session.setActiveSession(session);
               	    	  session.openForRead((new Session.OpenRequest(MainPhotoActivity.activity)).setPermissions("read_stream"));
               	  		  Request request = new Request(session, Data.POPUParray[j], params,HttpMethod.GET, new Request.Callback() {
               				 @Override
  							 public void onCompleted(Response response) {   

               					try {

               						JSONObject imgJson = response.getGraphObject().getInnerJSONObject();
               						// Expects comments[0].data.data to be an array of
               						// {"fromid","text"}.
               						JSONArray imgData = imgJson.getJSONArray("comments");
	 					  			JSONObject jsonObj = imgData.getJSONObject(0);
			 	 					JSONObject jsonObj1= jsonObj.getJSONObject("data");
			 	 					JSONArray jsonArr = jsonObj1.getJSONArray("data");
	 					  		    
               					    Data.user2Id=new String[jsonArr.length()];
	 					   		    Data.commentText=new String[jsonArr.length()];
	 					  		    Data.commentName=new String[jsonArr.length()];
	 					  		    Data.commentpro=new Bitmap[jsonArr.length()];
	 					  		    Data.imageURL2=new String[jsonArr.length()];
			 	 					
			 	 					if(jsonArr.length() == 0)
			 	 					{
			 	 						Data.noCommentFound=true;
			 	 							MainPhotoActivity.closeProgressDialog();
			 	 							MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
			 	 					}
			 	 					else{
			 	 						for( int k=0; k<jsonArr.length(); k++ )
			 	 						{
			 	 							Data.user2Id[k]=jsonArr.getJSONObject( k ).getString("fromid");
			 	   						Data.commentText[k]=jsonArr.getJSONObject( k ).getString("text");
			 	   						// Each commenter's picture and name are fetched into slot
			 	   						// k by frndsPicandName1.
			 	   						frndsPicandName1(Data.user2Id[k],k);
			 	 						}
			 	 			    }
             					
               					}
               					catch (Exception e)
               					{
               						e.printStackTrace();
               					}
               					Log.d("Friends","Response: "+response);
   	               		}

                 });
             	    request.executeAsync();
             	    request = null;
             	  	params = null;
            	   
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
    	     }
         });
    	}
    };
    new Thread(runnable).start();
  }		
	
	/**
	 * Fetches the picture field of one liker on a new active session. The callback stores the
	 * picture URL in imageURL1[i] and downloads it into likePro[i] on the thread that runs the
	 * callback. It then passes the same response to parseSquarePic, which reads a data array from
	 * it for the name and the completion count.
	 */
	public static void frndsPicandName(final String  userID,final  int i) {
       
		Runnable runnable = new Runnable() {
		    public void run() {    
		          activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					
						try {
							    
							  LoginButton loginButton;
				 		      Bundle params = new Bundle();
							  params.putString("fields", "picture");
						      loginButton = new LoginButton(MainPhotoActivity.activity);
						      Session session = new Session.Builder(MainPhotoActivity.activity).setApplicationId(loginButton.getApplicationId()).build();
						      Session.setActiveSession(session);
						      session.openForRead((new Session.OpenRequest(MainPhotoActivity.activity)).setPermissions("read_stream"));
						      Request request = new Request(session, userID, params,HttpMethod.GET, new Request.Callback() {
						      @Override
						      public void onCompleted(Response response) { 
						   					try {
						    				    JSONObject imgJson = response.getGraphObject().getInnerJSONObject();
						    				    Data.imageURL1[i]=imgJson.getJSONObject("picture").getJSONObject("data").getString("url");
						    				    // This blocking download depends on the thread
						    				    // policy relaxed in onCreate when the callback runs
						    				    // on the UI thread.
						    				    Data.likePro[i]=getBitmapFromURL(Data.imageURL1[i]);
						    				    parseSquarePic(imgJson,i);
						    				} catch (Exception e) {
						    				 e.printStackTrace();
						    				}
						    				Log.d("Friends","Response: "+response); 
						      		}
						    });
						    request.executeAsync();
						    request = null;
						    params = null;
						    loginButton = null;
						  }catch(Exception e){
						   e.printStackTrace();
						  }
						 }
	             });
	   	    }
	    };
	    new Thread(runnable).start();
	}

	/**
	 * Does the same as frndsPicandName for commenter slot i, writing imageURL2, commentpro and,
	 * through parseSquarePic1, commentName.
	 */
	public static void frndsPicandName1(final String  userID,final  int i) {
       
		Runnable runnable = new Runnable() {
		    public void run() {
		          activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {					
						try {
							  LoginButton loginButton;
				 		      Bundle params = new Bundle();
							  params.putString("fields", "picture");
							  loginButton = new LoginButton(MainPhotoActivity.activity);
						      Session session = new Session.Builder(MainPhotoActivity.activity).setApplicationId(loginButton.getApplicationId()).build();
						      Session.setActiveSession(session);
						      session.openForRead((new Session.OpenRequest(MainPhotoActivity.activity)).setPermissions("read_stream"));
						      Request request = new Request(session, userID, params,HttpMethod.GET, new Request.Callback() {
						      @Override
						      public void onCompleted(Response response) {
						    				try {
						    				    JSONObject imgJson = response.getGraphObject().getInnerJSONObject();
						    				    Data.imageURL2[i]=imgJson.getJSONObject("picture").getJSONObject("data").getString("url");
						    				    Data.commentpro[i]=getBitmapFromURL(Data.imageURL2[i]);
						    				    parseSquarePic1(imgJson,i);
						    				} catch (Exception e) {
						    					e.printStackTrace();
						    				}
						    				Log.d("Friends","Response: "+response);
						   		    }
						   });
						  request.executeAsync();  
						  request = null;
						  params = null;
						  
						}catch(Exception e){
							e.printStackTrace();
						}
				  }
	          });
	   	    }
	    };
	    new Thread(runnable).start();
	}

	/**
	 * Reads FQL rows {"uid","name","pic_square"} into four arrays of the same length. An empty
	 * result sets noNameFound and shows the search popup right away.
	 */
	public static void parseSquarePic2(JSONObject imgJson) throws JSONException 
	{
		 JSONArray imgData = imgJson.getJSONArray("data");
		    if(imgData.length() == 0)
		    {
		    	Data.noNameFound=true;
		    	MainPhotoActivity.ShowSearchPopup(MainPhotoActivity.activity, MainPhotoActivity.p);
		     	
		    }
		    else{
		    	Data.noNameFound=false;
	    		Data.user2Id1=new String[imgData.length()];
	    		Data.frndName=new String[imgData.length()];
	    		Data.frndPro=new Bitmap[imgData.length()];
	    	    Data.imageURL=new String[imgData.length()];
	    		  for(int i=0;i<imgData.length();i++)
	    		  {
	    			  Data.imageURL[i]=imgData.getJSONObject(i).getString("pic_square");
	    			  Data.frndName[i]=imgData.getJSONObject(i).getString("name");
	    			  Data.user2Id1[i]=imgData.getJSONObject(i).getString("uid");
	    			  // The search popup is shown once, after the last friend's row has been read.
	    			  if(i==imgData.length()-1){
	    				  MainPhotoActivity.ShowSearchPopup(MainPhotoActivity.activity, MainPhotoActivity.p);
	    			  }
	    		  }    		
	    	    // this runs on the UI thread: the pictures are downloaded on a thread of their own
	    	    final String[] urls=Data.imageURL;
	    	    final Bitmap[] pictures=Data.frndPro;
	    	    new Thread(new Runnable() {
	    	    	public void run() {
	    	    		for(int i=0;i<urls.length;i++){
	    	    			pictures[i]=getBitmapFromURL(urls[i]);
	    	    		}
	    	    	}
	    	    }).start();
		    }

	}
	//parse comment data from server when comments obtained on photos
	
	public static void parseCommentData(JSONObject imgJson) throws JSONException 
	{
		    // Expects a data array of {"fromid","text"}. Each commenter gets a CommenterQuery on
		    // its own thread, which is given the user id and slot i.
		    JSONArray imgData = imgJson.getJSONArray("data");
		    
		    Data.user2Id=new String[imgData.length()];
		    Data.commentText=new String[imgData.length()];
		    Data.commentName=new String[imgData.length()];
		    Data.commentpro=new Bitmap[imgData.length()];
		    Data.imageURL2=new String[imgData.length()];
		    
		    if(imgData.length() == 0)
		    {
		    	Data.noCommentFound=true;
		    	MainPhotoActivity.closeProgressDialog();
		    	MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
		    }
		    else
		    {	
		    	 
		    	for(int i=0;i<imgData.length();i++)
		    	{
		    		Data.user2Id[i]=imgData.getJSONObject(i).getString("fromid");
		    		Data.commentText[i]=imgData.getJSONObject(i).getString("text");
		    		new Thread(new CommenterQuery(Data.user2Id[i],i)).start();//sending id of ith user
		    		
		    	}
		    	
		    }  
	}
	
	public static void parseLikeData(JSONObject imgJson) throws JSONException 
	{
		    // Expects a data array of {"user_id"}. As in parseCommentData, the arrays are reset
		    // before the empty check, and each liker gets a LikerQuery on its own thread.
		    JSONArray imgData = imgJson.getJSONArray("data");
		    
		    Data.user1Id=new String[imgData.length()];
		    Data.imageURL1=new String[imgData.length()];
		    Data.likeName=new String[imgData.length()];
		    Data.likePro=new Bitmap[imgData.length()];
		
    		if(imgData.length() == 0)
    		{
    			Data.noLikeFound=true;
    			MainPhotoActivity.closeProgressDialog();
    			
    			MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
    		}
    		else{
    			for(int i=0;i<imgData.length();i++)
    		    {
    				Data.user1Id[i]=imgData.getJSONObject(i).getString("user_id");
    				System.out.println("user who like on photo....."+Data.user1Id[i]);
    				new Thread(new LikerQuery(Data.user1Id[i],i)).start();
    				
    			}
    		}
	}
	
	public static void parseSquarePic1(JSONObject imgJson,int i) throws JSONException 
	{
	    JSONArray imgData = imgJson.getJSONArray("data");
	    
	    // Each response adds its number of rows to picParseCount1. The last row's name is kept for
	    // slot i.
	    for( int k=0; k<imgData.length(); k++ )
	    {
	    	
	      picParseCount1++;
	      Data.commentName[i]=imgData.getJSONObject( k ).getString("name");
	    }
	    // The popup appears when the total equals the number of commenters, whatever order the
	    // responses arrive in. For example, three commenters with one row each trigger it on the
	    // third response.
	    if(picParseCount1==Data.user2Id.length)
	    {
	    	commentParse=true;
	    	MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
	    }
	}
	
	//parse data when likes click on photos 
	public static void parseSquarePic(JSONObject imgJson, int i) throws JSONException 
	{
	    // Counts likers' name rows in the same way parseSquarePic1 counts commenters', and shows
	    // the popup once picParseCount equals Data.user1Id.length.
	    JSONArray imgData = imgJson.getJSONArray("data");
	    
	    for( int k=0; k<imgData.length(); k++ )
	    {
	      picParseCount++;
	      Data.likeName[i]=imgData.getJSONObject( k ).getString("name");
	    }
	    if(picParseCount==Data.user1Id.length)
	    {
	    	likeParse=true;
	    	MainPhotoActivity.showPopUp(MainPhotoActivity.activity, MainPhotoActivity.p);
	    }
	}
	
	/**
	 * Uploads MainPhotoActivity.finalImage to the user's photos. Without publish_actions, it asks
	 * for that permission and returns. Either way the upload finishes by closing the dialogs and
	 * the activity.
	 */
	public static void postPhoto(){
	    List<String> PERMISSIONS = Arrays.asList("publish_actions");
		if (!Session.getActiveSession().getPermissions().containsAll(PERMISSIONS)) 
		{
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("publish_actions"));
			Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
			// the session's callback posts again once the grant arrives
			return;
        }
		Bundle params = new Bundle();
		params.putString("fields", "count");

		Request.Callback uploadPhotoRequestCallback = new Request.Callback() {
		    
			private String logtag;

			public void onCompleted(Response response) {
		        if (response.getError() != null) {
		            Log.d(logtag, "photo upload problem. Error=" + response.getError());
		         }

		        // Success is judged only by a non-empty string id in the response. An error is
		        // logged, but the branch below decides from the id alone.
		        Object graphResponse = response.getGraphObject() == null ? null : response.getGraphObject().getProperty("id");
		        if (graphResponse == null || !(graphResponse instanceof String) ||
		          TextUtils.isEmpty((String) graphResponse)) 
		        {
		        		Log.d(logtag, "Failed upload");
		        		Toast.makeText(ncontext, "Sorry Unable to post photo", Toast.LENGTH_SHORT).show();
		        		MainPhotoActivity.closeProgressDialog();
		        		activity.finish();
		        } 
		        else{
		        	// This class's dialog is dismissed only if one was ever shown;
		        	// MainPhotoActivity's dialog is always closed.
		        	if(progressDialog!=null)
		        	progressDialog.dismiss();
		        	MainPhotoActivity.closeProgressDialog();
		        	Data.fromOncomplete=false;
		 			Toast.makeText(ncontext, "Photo posted on your wall", Toast.LENGTH_SHORT).show();
		 			activity.finish();
		 			Log.d(logtag, "photo posted");
		        		}
			}
		};
		Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), MainPhotoActivity.finalImage, uploadPhotoRequestCallback);
			request.executeAsync();  
	}
	
	/**
	 * Asks for the photo count of album ID and stores it as a string in Data.PhotoCount. If count
	 * is missing, the JSONException is caught and the previous value is compared instead. A
	 * progress dialog from commonProgressDialog must be showing, because the callback dismisses
	 * it.
	 */
	public static void photoCount(final String ID){
		Bundle params = new Bundle();
		params.putString("fields", "count");
		Request request = new Request(Session.getActiveSession(), ID, params,
		        HttpMethod.GET, new Request.Callback() {
		    public void onCompleted(Response response) {
		            GraphObject responseGraphObject = response.getGraphObject();
		            JSONObject json=responseGraphObject.getInnerJSONObject();
		            try {
						Data.PhotoCount=json.getString("count");
					} catch (JSONException e) {
						e.printStackTrace();
					}
		            // counString holds "0". A count of "0" reports an empty album instead of
		            // loading the first page.
		            progressDialog.dismiss();
		            if(Data.PhotoCount.equals(counString)){
		            	Toast.makeText(ncontext, "Empty", Toast.LENGTH_SHORT).show();
		            }
		            else
		            	photoThumb(ID);
		    }
		});
		Request.executeBatchAsync(request);
	}
	
	/**
	 * dataLength is the size of the last page photoThumb1 received.
	 */
	static int dataLength=0,imgW,imgH;
	/**
	 * Stores the url field of j in the Data.Cover_photosUrl slot at albumCount, which this class
	 * leaves at 0, and returns it.
	 */
	public static String getAlbumURL(JSONObject j) throws JSONException {
		
		Data.Cover_photosUrl[albumCount]=j.getString("url");
		return Data.Cover_photosUrl[albumCount];
	}
	/**
	 * Downloads one album cover into slot j on the calling thread and counts it. When the count
	 * reaches the number of cover slots, it redraws. For example, with 5 albums the fifth call
	 * redraws, whichever album it is for.
	 */
	public static void getCoverPhotos(String id,int j){
	    parseCount++;
	    Bitmap btm=getBitmapFromURL("https://graph.facebook.com/"+id+"/picture?access_token="+Session.getActiveSession().getAccessToken());
		Data.Album_Cover[j]=ThumbnailUtils.extractThumbnail(btm, 90, 90);
		if(parseCount==Data.Album_Cover.length){
			Data.fromOncomplete=false;
			drawImage1();
		}
		}
	
	/**
	 * Reads data.url from one album's picture response and records it in Photo_url,
	 * Cover_photosUrl and Data. albumNo advances until it reaches the last album index. The
	 * thumbnail is then downloaded at 100x100, and the last album to finish dismisses the dialog
	 * and redraws.
	 */
	public static void parseSingelAlbum(JSONObject imgJson,int j) throws JSONException, IOException 
	{
		parseCount++;
		Photo_url[j]=imgJson.getJSONObject("data");
		Cover_photosUrl[albumNo]=Photo_url[j].getString("url");					
	    Data.setCover_photos(Photo_url[j].getString("url"), j);
		if(albumNo<Data.Cover_photos.length-1){
			++albumNo;
			flag1=false;
		}
		Data.Album_Cover[j]=ThumbnailUtils.extractThumbnail(getBitmapFromURL(getAlbumURL(Photo_url[j])), 100, 100);
        if(parseCount==Data.Album_Cover.length){
		progressDialog.dismiss();
		drawImage1();
	    }
	}
	/**
	 * Rebuilds the grid from the Data arrays. It touches views, so it needs the UI thread; the
	 * AsyncTasks reach it through runOnUiThread. Album mode shows names with covers. Photo mode
	 * shows the current page's thumbnails without names and sets both the title and the bottom
	 * label to the album name.
	 */
	public static void drawImage1(){
		
		if(!PhotosPreview){
			albumNameView.setText("Albums");
			gridview.setAdapter(new CustomAdapter(ncontext,Data.album_name, Data.Album_Cover));
		}
		else{
			activity.setTitle(""+Data.album_name[Data.albumchoice]);
			albumNameView.setText(""+Data.album_name[Data.albumchoice]);
			newLayout.setVisibility(View.VISIBLE);
			 // An album of at most 10 photos fits on one page, so both arrows are hidden.
			 // Otherwise the right arrow shows while nextCount1 is below the count; for 25 photos
			 // on page 2 (nextCount1 20), it stays visible. The left arrow is hidden only on the
			 // first page; elsewhere it keeps whatever onClick set.
			 if(Data.PhotoCount1[Data.albumchoice]<=10){
				 
				 afterbtn.setVisibility(View.INVISIBLE);
				 beforebtn.setVisibility(View.INVISIBLE);
			 }
			 else{
				 if(nextCount1>=Data.PhotoCount1[Data.albumchoice]){
					 afterbtn.setVisibility(View.INVISIBLE); //hide right button when no more photos are left. 
				 }
				 else{
					 afterbtn.setVisibility(View.VISIBLE);
				 }
				 if(nextCount==0){
					 beforebtn.setVisibility(View.INVISIBLE);
				 }
			 }
			gridview.setAdapter(new CustomAdapter(ncontext,null,Data.albumPhoto));
		}
	}
	  public static void drawImage()
	  {
		  // This replaces whatever item listener the grid had. Only taps in album mode act: they
		  // record the tapped position in Data and ask MainPhotoActivity to show that album's
		  // photos. Taps in photo mode do nothing here.
		  gridview.setOnItemClickListener(new OnItemClickListener() 
		  {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v2, final int position2, long arg3) 
			{
				
				if(!PhotosPreview)
				{
					
					Data.albumChoice1=position2;
					Data.isPhotoLoaded=false;
					if(!Data.isPhotoLoaded)
					{
							Data.adapterLen=position2;
							Data.PosId=Data.album_id[Data.adapterLen];
							Data.PhotoFlag1=true;
							Data.changeActivity=true;
							MainPhotoActivity.showAlumbs_Photos(Data.PosId); //view all albums photo  
					}	
					else
					{
						
						  Toast toast;
						  toast=Toast.makeText(activity,"No More Album", Toast.LENGTH_SHORT);
						  toast.setGravity(Gravity.CENTER, 0, 0);
						  toast.show();
					}
				}
			}
		  });
	  }
	  /**
	   * Loads the first page of an album's photos. The counters are reset to the first page. The
	   * limit of 10 matches the steps of 10 that onClick and drawImage1 use. The response goes to
	   * a new LoadAlbumPhotos.
	   */
	  public static void photoThumb(String idImg){

			 Bundle params = new Bundle();
			 nextCount=0;
			 nextCount1=10;
			 params.putString("fields", "id,source,likes,comments");
			 params.putString("limit", "10");
			 Request request=new Request(Session.getActiveSession(),idImg+"/photos", params, HttpMethod.GET, new Request.Callback() {
				
				@Override
				public void onCompleted(Response response) {
					GraphObject responseGraphObject = response.getGraphObject();
					JSONObject json=responseGraphObject.getInnerJSONObject();				
					try {
						lap = ((FirstFbActivity) activity).new LoadAlbumPhotos();
						lap.execute(json);
					} catch (Exception e) {
						Toast.makeText(ncontext, "Empty", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});		
			Request.executeBatchAsync(request);
		}
	  /**
	   * Loads the neighbouring photo page by passing s ("after" or "before") with the cursor v.
	   * The counters are not reset here because onClick has already moved them. dataLength is
	   * recorded before the task starts.
	   */
	  public static void photoThumb1(String idImg,String s,String v){

			 Bundle params = new Bundle();
			 params.putString("fields", "id,source,likes,comments");
			 params.putString("limit", "10");
			 
			 params.putString(s, v);
			 Request request=new Request(Session.getActiveSession(),idImg+"/photos", params, HttpMethod.GET, new Request.Callback() {
				
				@Override
				public void onCompleted(Response response) {
					GraphObject responseGraphObject = response.getGraphObject();
					JSONObject json=responseGraphObject.getInnerJSONObject();				
					try {
						dataLength=json.getJSONArray("data").length();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {    
						lap = ((FirstFbActivity) activity).new LoadAlbumPhotos();
						lap.execute(json);
					} catch (Exception e) {
						Toast.makeText(ncontext, "Empty", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});		
		  Request.executeBatchAsync(request);
		}
	  public static String getDeviceResolution() 
 	{
		 // Returns width x height in pixels for the current orientation; for example, a portrait
		 // screen 720 wide and 1280 high gives "720x1280". The same values are also stored in
		 // Data.
		 DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		 int width = metrics.widthPixels;
		 int height = metrics.heightPixels;
         Data.ScreenWidth=metrics.widthPixels;
		 Data.ScreenHeight=metrics.heightPixels;
		 
		 String res=width+"x"+height;
		return res;
	 }
	  public static void changActivity(){
		  // Closes the shared progress dialog, which must have been shown, and opens
		  // MainPhotoActivity.
		  closeProgressDialog();
		  Intent it=new Intent(ncontext,MainPhotoActivity.class);
		  ncontext.startActivity(it);
	  }

/**
 * Does a blocking GET on the calling thread and decodes the body. The result is null when the
 * connection throws an IOException, and also when BitmapFactory cannot decode the bytes.
 */
public static Bitmap getBitmapFromURL(String src) {
    try {
        URL url = new URL(src);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream input = connection.getInputStream();
        Bitmap myBitmap = BitmapFactory.decodeStream(input);
        input.close();
        connection.disconnect();
        return myBitmap;
    } catch (IOException e) {
        e.printStackTrace();
        return null;
    }
}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While an arrow is held down it shows its focus image, and on release it goes back to the
		// normal image. Returning false leaves the event unconsumed, so the click listener still
		// runs onClick.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
	    	 if(v==afterbtn){
	    		 afterbtn.setImageResource(R.drawable.nextfocus);
	    	 }
	    	 if(v==beforebtn){
	    		 beforebtn.setImageResource(R.drawable.previousfocus);
	    	 }
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
    	 if(v==afterbtn){
    		 afterbtn.setImageResource(R.drawable.next);
    	 }
    	 if(v==beforebtn){
    		 beforebtn.setImageResource(R.drawable.previous);
    	 }
		}
		return false;
	}
}
