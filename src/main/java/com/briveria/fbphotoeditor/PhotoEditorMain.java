/*
 * Serves as the app's start screen. Its buttons add a photo from the camera or the gallery, open
 * FirstFbActivity, open the credits or instructions screen, open external pages, or send feedback.
 * After a photo is picked, onActivityResult starts a background task that reads the EXIF
 * orientation, decodes a downsampled bitmap, rotates it into Data.finalimgRotate0 and then starts
 * MainPhotoActivity. State is passed through static fields: me and mContext are set in onCreate so
 * the static helpers can reach the activity, and Data carries the chosen Uri, the photo-source
 * flags and the screen size. Feedback goes from submitData to the sendFeedback dialog, then to
 * postFeedback's background HTTP GET, whose reply is read with parseString.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import util.BitmapUtil;
import util.Data;


/**
 * The activity is its own click and touch listener: onTouch swaps between normal and pressed
 * artwork, and onClick picks the action by comparing the view against the stored buttons.
 */
public class PhotoEditorMain extends Activity implements OnClickListener,OnTouchListener {

	/**
	 * Request code that onActivityResult matches for a camera capture; PICK_IMAGE below is matched
	 * for a gallery pick.
	 */
	static int CAMERA_PIC_REQUEST=1;
	private static final int PICK_IMAGE = 2;
	ImageView pixterBanner;
	RelativeLayout pixterBannerLayout;
	/**
	 * Holds the most recently created instance, as me does below. Every static helper dereferences
	 * these, so calling one before onCreate has run throws a NullPointerException.
	 */
	private static Context mContext;
	private SharedPreferences pref;
	private SharedPreferences.Editor editer;
	Point p;
	FirstFbActivity activity;
	/**
	 * From the artwork set in onTouch: index 0 adds a photo, 1 opens the album screen and 2 opens
	 * credits.
	 */
	ImageButton[] btn=new ImageButton[3];
	/**
	 * Index 0 is info, 1 more games, 2 like and 3 feedback, matching the drawables in onTouch and
	 * the actions in onClick.
	 */
	ImageButton[] btn1=new ImageButton[4];
	/**
	 * Scratch positions written by parseString; they are static, so every call overwrites them.
	 */
	static int initialLocation=0;
	static int endLocation=0;
	ImageButton listBtn1;
	/**
	 * While true, the back key makes btn visible again and clears this flag instead of leaving the
	 * screen.
	 */
	boolean addNewPhoto = false;
	int bannercount=0;
	List<ImageButton> li;
	Button pixterbtn;
	ImageView iview;
	ImageButton imgVW;
	static Activity me;
	ListView list;
	ImageButton listBtn2;
	RelativeLayout relative1;
	/**
	 * EXIF orientation written by the loading tasks in the background and read right away to
	 * choose a rotation angle.
	 */
	static int orientation;
	/**
	 * Shown by postFeedback and dismissed by whichever completion runnable its worker thread
	 * posts.
	 */
	static ProgressDialog progressDialog;
	ImageButton[] button1=new ImageButton[2];
	public static boolean popphotos=false;
	static File destination;
	/**
	 * Shared by both loading tasks. The null check in onPreExecute stops a second dialog from
	 * being stacked, and onPostExecute resets the field to null so the next load can show one
	 * again.
	 */
	static ProgressDialog cameraImageLoading;
	private ViewGroup.LayoutParams adParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Both statics are assigned before anything else because getDeviceInfo, called a few lines
		// below, reads me.
		me=this;
		mContext=this;
		setContentView(R.layout.activity_photo_editor_main);
		getWindowManager().getDefaultDisplay();
		AdView adView = (AdView)findViewById(R.id.photoadview);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Starts loading the ad into the AdView from the layout.
		adView.loadAd(adRequest);
		list = new ListView(this);
		listBtn1=new ImageButton(this);
		listBtn2=new ImageButton(this);
		// The returned string is not used here. The call stores the screen size in Data, which
		// both loading tasks later use to size bitmaps.
		getDeviceInfo();
		btn[0] = (ImageButton)findViewById(R.id.photoimageButton3);
		
		Data.getDeviceResolution(me);
		btn[1] = (ImageButton)findViewById(R.id.photoimageButton2);
		btn[2] = (ImageButton)findViewById(R.id.photoimageButton1);
		btn1[0] = (ImageButton)findViewById(R.id.photoimageButton4);
		btn1[1] = (ImageButton)findViewById(R.id.photoimageButton5);
		btn1[2] = (ImageButton)findViewById(R.id.photoimageButton6);
		btn1[3] = (ImageButton)findViewById(R.id.photoimageButton8);
		pixterbtn=(Button)findViewById(R.id.pixterbtn);
		pixterbtn.setOnClickListener(this);
		pixterbtn.setOnTouchListener(this);
		pixterBannerLayout = (RelativeLayout)findViewById(R.id.pixterBannerLayout);
		pixterBanner = (ImageView)findViewById(R.id.pixterBanner);
		pixterBanner.setOnClickListener(this);
		// Tapping the container around the banner hides it, while tapping the banner image opens
		// its page through onClick.
		pixterBannerLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// slide the banner up out of the screen while fading it out
				TranslateAnimation translateAnimationhide = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT,
						0, TranslateAnimation.RELATIVE_TO_PARENT, -1);
				translateAnimationhide.setInterpolator(new DecelerateInterpolator(1f));
				AlphaAnimation alphaAnimationhide = new AlphaAnimation(1, 0);
				AnimationSet animation1hide = new AnimationSet(false);
				animation1hide.addAnimation(translateAnimationhide);
				animation1hide.addAnimation(alphaAnimationhide);
				animation1hide.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
							pixterBanner.setVisibility(View.INVISIBLE);
							pixterBannerLayout.setVisibility(View.INVISIBLE);
					}
				});
				// Translation and fade both run for 700 ms. The views are marked invisible right
				// away, and the listener sets the same state again when the run ends.
				animation1hide.setDuration(700);
				pixterBanner.startAnimation(animation1hide);
				pixterBanner.setVisibility(View.INVISIBLE);
				pixterBannerLayout.setVisibility(View.INVISIBLE);
			}
		});
		// Each button gets both listeners. onTouch returns false, so the click is still delivered
		// after the pressed artwork changes.
		for(int i=0;i<btn.length;i++){
			btn[i].setOnClickListener(this);
			
			btn[i].setOnTouchListener(this);
		}
		for(int j=0;j<btn1.length;j++){
			btn1[j].setOnClickListener(this);
			btn1[j].setOnTouchListener(this);
		}
		
		li = new ArrayList<ImageButton>();
		li.add(listBtn1);
		li.add(listBtn1);
		
		
		// The banner is pinned to the top of its parent and starts hidden until pixterbtn is
		// pressed.
		LayoutParams bannerParams = (LayoutParams) pixterBanner.getLayoutParams();
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pixterBanner.setLayoutParams(bannerParams);
		pixterBanner.setVisibility(View.INVISIBLE);
		pixterBannerLayout.setVisibility(View.INVISIBLE);
	}
	
	public void createAd() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		
	}
	
	
	
	/**
	 * Only ACTION_DOWN and ACTION_UP change artwork. btn buttons change their background, while
	 * btn1 buttons change their image resource. Returning false lets the event go on to the click
	 * handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(v==btn[0])btn[0].setBackgroundResource(R.drawable.addphoto);
			if(v==btn[1])btn[1].setBackgroundResource(R.drawable.facebookalbum);	
			if(v==btn[2])btn[2].setBackgroundResource(R.drawable.credit);
			if(v==btn1[0])btn1[0].setImageResource(R.drawable.info);
			if(v==btn1[1])btn1[1].setImageResource(R.drawable.moregames);
			if(v==btn1[2])btn1[2].setImageResource(R.drawable.like);
			if(v==btn1[3])btn1[3].setImageResource(R.drawable.feedback);
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(v==btn[0])btn[0].setBackgroundResource(R.drawable.addphotofocus);
			if(v==btn[1])btn[1].setBackgroundResource(R.drawable.facebookalbumfocus);	
			if(v==btn[2])btn[2].setBackgroundResource(R.drawable.creditfocus);
			if(v==btn1[0])btn1[0].setImageResource(R.drawable.infofocus);
			if(v==btn1[1])btn1[1].setImageResource(R.drawable.moregamesfocus);
			if(v==btn1[2])btn1[2].setImageResource(R.drawable.likefocus);
			if(v==btn1[3])btn1[3].setImageResource(R.drawable.feedbackfocus);

		}
		return false;
	}
	/**
	 * Builds a ListView over the two entries in li and adds it to relative1 with a left margin of
	 * 10 and a top margin of 150, so relative1 must be set before this call.
	 */
	public void lstOpt(){
	
        ArrayAdapter<ImageButton> adp = new ArrayAdapter<ImageButton>(getBaseContext(),android.R.layout.simple_dropdown_item_1line, li);
        adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
     	list.setAdapter(adp);
     	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.topMargin = 150;
        list.setLayoutParams(params);
        relative1.addView(list);
       
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int location[] = new int[2];
		p=new Point();
		p.x=location[0];
		p.y=location[1];
	}
	/**
	 * The checks are independent ifs, not else-ifs. Because each stored view is a distinct object,
	 * at most one branch runs per click.
	 */
	public void onClick(View v) {
		if(v==pixterBanner){
			// When offline, isConnectingToInternet has already shown its own toast, so nothing
			// else happens here.
			if(isConnectingToInternet()){
			Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.pixter&hl=en"));
				startActivity(it);
			}
		
		}
		// Shows the banner; setFillAfter keeps it at the end position of the slide-in.
		if(v==pixterbtn){
			// slide the banner down from above while fading it in
			final TranslateAnimation  translateAnimationshow = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
					-1, TranslateAnimation.RELATIVE_TO_SELF, 0);
			translateAnimationshow.setInterpolator(new DecelerateInterpolator(2f));
			AlphaAnimation alphaAnimationshow = new AlphaAnimation(0, 1);
			AnimationSet animation1show = new AnimationSet(false);
			animation1show.addAnimation(translateAnimationshow);
			animation1show.addAnimation(alphaAnimationshow);
			animation1show.setDuration(500);
			animation1show.setFillAfter(true);
			pixterBanner.startAnimation(animation1show);
			pixterBanner.setVisibility(View.VISIBLE);
			pixterBannerLayout.setVisibility(View.VISIBLE);
		}
		if(v==btn[0]){
			
			addPhotoOpt();
		
		}
		if(v==btn[1]){
			// Uses FirstFbActivity's own network check and toast rather than this class's
			// isConnectingToInternet.
			if(  FirstFbActivity.isNetworkAvailable(mContext)){
				
				Data.fbchoice=1;
				Intent it = new Intent(this,FirstFbActivity.class);
				startActivity(it);
				
			}
			else
				Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
			// The source flags are set even when no network was found and nothing was started.
			Data.FacebookActivity=true;
			Data.CameraActivity=false;
			Data.GalleryActivity=false;
		}
		
		if(v==btn[2]){
			// Credits and instructions open the same Credit screen; only the Data flag set before
			// starting differs.
			Data.creditsClick = true;
			Intent i = new Intent(this, Credit.class);
			startActivity(i);
		}
		if(v==btn1[0]){
			Data.instructionClick = true;
			Intent i = new Intent(this, Credit.class);
			startActivity(i);
		}
		if(v==btn1[3]){
				// Feedback goes through submitData, which decides whether the user still has to
				// enter a name.
				submitData();
		}
		if(v==btn1[1]){
			if(isConnectingToInternet()){
		Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse("http://publisher.example/winsparky/downloadurl.php?data=FbPhotoEditor&id=4&type=MoreLink&store=PalyStore"));
				startActivity(it);
		}
		}
		if(v==btn1[2]){
			if(
					isConnectingToInternet()){
			Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse("http://publisher.example/winsparky/downloadurl.php?data=FbPhotoEditor&id=3&type=FacebookCompanyLike&store=PalyStore"));
				startActivity(it);
			}
		}
	
	}
	/**
	 * A gallery result is taken whenever it carries a Uri, whatever the resultCode. A camera
	 * result is loaded only on RESULT_OK, because the camera wrote into the Uri stored in
	 * Data.uri1 before launch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==PICK_IMAGE) {
			if (data!=null) {
				if (data.getData()!=null) {
					Data.uri1=data.getData();
					// The Uri is both stored in Data.uri1 and passed in; LoadImage reads
					// Data.uri1.
					new LoadImage().execute(Data.uri1); 
			}
		}
	}  
		if(requestCode==CAMERA_PIC_REQUEST && resultCode==RESULT_OK)
		{
			
			new LoadImageCamera().execute();
		}
		// a cancelled capture leaves the row inserted for it empty
		else if(requestCode==CAMERA_PIC_REQUEST && Data.uri1!=null)
			getContentResolver().delete(Data.uri1, null, null);
		}
		
	/**
	 * Static so the loading tasks' onPostExecute can start the editor through me.
	 */
	public static void changActivity(){
		Intent it = new Intent(me,MainPhotoActivity.class);
		me.startActivity(it);
	
	}
	
	   /**
	    * Sends a POST carrying a random 20-character id from a new thread. The response is
	    * discarded and any ClientProtocolException or IOException is caught without effect.
	    */
	   public void serverRequst(){
   		new Thread(){
    		public void run(){
    		    HttpClient httpclient = new DefaultHttpClient();
    		    HttpPost httppost = new HttpPost("http://publisher.example/birthday/show.php?uid="+getRandomHexString(20)+"&&data="+"check");
    		    try{
    		     HttpResponse response = httpclient.execute(httppost);
    		    }catch(ClientProtocolException e){
    		    	
    		    }catch(IOException e){
    		    	
    		    }
    		}
    	}.start();
    }
    /**
     * Appends the hex form of random ints, which is 1 to 8 characters because leading zeros are
     * dropped, until the length is reached, then cuts to size. For numchars 20, three 8-character
     * chunks give 24 characters, cut to 20. For numchars 0 the loop never runs and the result is
     * the empty string.
     */
    public String getRandomHexString(int numchars){
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        while(sb.length() < numchars){
            sb.append(Integer.toHexString(r.nextInt()));
        }
        return sb.toString().substring(0, numchars);
    }
	
	   @Override
	   public void onBackPressed() {
		   
		   // With addNewPhoto set, back restores the buttons; otherwise it starts FaceBookLike and
		   // closes this screen.
		   if (addNewPhoto) {
			   for(int i=0;i<btn.length;i++){
					btn[i].setVisibility(View.VISIBLE);
				}
			addNewPhoto = false;
		}
		else {
			Intent intent = new Intent(this, FaceBookLike.class);
			startActivity(intent);
			super.onBackPressed();
			finish();
		}
	   }
	   
	   
	   /**
	    * Does nothing when offline, apart from the toast isConnectingToInternet shows. Otherwise
	    * it passes the stored name, or "noname" so the dialog also asks for a name.
	    */
	   public static void  submitData()
		{
		   if(isConnectingToInternet())
		   {
			   // a stored name other than the default "xyz" means the user already entered one
			   boolean isUserNameExists = getUserName().equals("xyz") ? false:true;
			   if(isUserNameExists){
				 sendFeedback(getUserName());  
			   }
			   else{
				   sendFeedback("noname");
			   }
		   }
		}
	   
		/**
		 * Shows a popup with a camera button and a gallery button. Each one launches its picker
		 * for a result, sets exactly one of the three Data source flags and dismisses the popup.
		 */
		public void addPhotoOpt(){
			LayoutInflater inflater = LayoutInflater.from(me);
			AlertDialog.Builder alert = new AlertDialog.Builder(me);
			View alertLayout = inflater.inflate(R.layout.show_popup, null);
			final ImageButton cameraBtn = (ImageButton) alertLayout.findViewById(R.id.imageButton1);
			final ImageButton galleryBtn = (ImageButton) alertLayout.findViewById(R.id.gallerybtn);
			alert.setView(alertLayout);
			alert.setCancelable(true);
			final AlertDialog dialog = alert.create();
			dialog.show();
			cameraBtn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					try{
						// Inserts an empty MediaStore row with a random title to get a Uri for the
						// camera to write into. Data.uri1 then names that row, so onActivityResult
						// can either load it or delete it on cancel.
						ContentValues values = new ContentValues();
						 values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString()+".png");
						 Data.uri1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						 intent.putExtra(MediaStore.EXTRA_OUTPUT, Data.uri1);
						 startActivityForResult(intent, CAMERA_PIC_REQUEST);
					   
					}
					catch (Exception e) {
						
						
					}
					// Reached even if the insert or launch threw, because the catch above swallows
					// every exception.
					Data.GalleryActivity=false;
					Data.FacebookActivity=false;
					Data.CameraActivity=true;
					dialog.dismiss();
				}
			});	
			galleryBtn.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					// ACTION_GET_CONTENT wrapped in a chooser, limited to image MIME types.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE);
					Data.GalleryActivity=true;
					Data.FacebookActivity=false;
					Data.CameraActivity=false;
					dialog.dismiss();
				}
				});
			// The popup buttons get their own listeners because the activity's onTouch only knows
			// btn and btn1.
			galleryBtn.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					galleryBtn.setImageResource(R.drawable.galleryfocus);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					galleryBtn.setImageResource(R.drawable.gallery);
				}
				return false;
			}
			
		});
			
			cameraBtn.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					cameraBtn.setImageResource(R.drawable.camerafocus);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					cameraBtn.setImageResource(R.drawable.camera);	
				}
				return false;
			}
			});
		}
		
		/**
		 * Unlike the popup's camera button, this leaves the Data source flags untouched and
		 * swallows any failure.
		 */
		public void intentForCamera()
		{
		
			try{
				
				// Same camera launch as the camera button in addPhotoOpt.
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, UUID.randomUUID().toString()+".png");
				 Data.uri1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 intent.putExtra(MediaStore.EXTRA_OUTPUT, Data.uri1);
				 startActivityForResult(intent, CAMERA_PIC_REQUEST);
			
			
			   
			}
			catch (Exception e) {
				
			}
		}
						
		/**
		 * Instance counterpart of changActivity, started from mContext instead of me.
		 */
		public void changActivityIntent() {
			Intent it = new Intent(mContext, MainPhotoActivity.class);
			startActivity(it);
		}
			
			
			/**
			 * Builds the dialog on the UI thread, so callers may run on any thread. Connectivity
			 * is checked again when the runnable runs.
			 */
			public static void sendFeedback(final String userName)
			{
				me.runOnUiThread(new Runnable() {
					public void run() {
						if(isConnectingToInternet())
						{
							LayoutInflater inflater = LayoutInflater.from(me);
							AlertDialog.Builder alert = new AlertDialog.Builder(me);
							alert.setMessage("Example Studio");
							// Any userName ending in "noname" takes this branch. It asks for both
							// name and feedback and stores the name under "Uname", the key
							// getUserName reads, so later calls use the feedback-only dialog.
							if(userName.endsWith("noname"))
							{
								
							View alertLayout = inflater.inflate(R.layout.layout_custom_dialog, null);
							final EditText feed = (EditText) alertLayout.findViewById(R.id.feed);
							final EditText name = (EditText) alertLayout.findViewById(R.id.name);
							alert.setView(alertLayout);
							alert.setCancelable(false);
							alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
								}
							});
							alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									String feedback = feed.getText().toString();
									String uname = name.getText().toString();
									// Both fields are required. The name is saved only when both
									// are filled, and Cancel closes the dialog without saving
									// anything.
									if(feedback.length()>0 && uname.length()>0)
									{
										setUserName("Uname", uname);
										postFeedback(uname, feedback);
									}
									else
									{
										Toast.makeText(me,"Please Fill The All Field", Toast.LENGTH_SHORT).show();
									}
								}
							});
							}
							else
							{
								// A fresh builder replaces the one made above, so this branch sets
								// its own message and uses a single EditText as its view.
								alert = new AlertDialog.Builder(me);
								alert.setMessage("Example Studio");
								final EditText feed = new EditText(me);
								feed.setHint("Feedback");
								alert.setView(feed);
								alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which)
									{
											
									}
								});

								alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which)
									{
										String feedback = feed.getText().toString();
										String uname = userName;
										// userName is the stored name here, so only an empty
										// feedback field leads to the toast.
										if(feedback.length()>0 && uname.length()>0)
										{
											postFeedback(uname, feedback);
										}
										else
										{
											Toast.makeText(me,"Please Write The Feedback", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
							AlertDialog dialog = alert.create();
							dialog.show();
						}
						else
						{
							me.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(me.getBaseContext(),"Network Error",Toast.LENGTH_LONG).show();
								}
							});
						}	
					}
				});
			}
			
			
			/**
			 * Stores a boolean in the default shared preferences; commit writes it synchronously.
			 */
			public static void  savePreferences(String key, boolean value)
			{
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(me);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(key, value);
				editor.commit();
			}
			
			/**
			 * Reads the boolean under "Value", giving false when it has never been stored.
			 */
			private static boolean loadSavedPreferences() {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(me);
				boolean checkBoxValue = sharedPreferences.getBoolean("Value", false);
				return checkBoxValue;
			}
			
			/**
			 * setUserName("Uname", …) in sendFeedback is what makes getUserName return a real name
			 * on later calls.
			 */
			public static void  setUserName(String key, String value)
			{
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(me);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(key, value);
				editor.commit();
			}
			
			/**
			 * Returns "xyz" when no name was ever stored; submitData compares against this
			 * default.
			 */
			private static String getUserName() {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(me);
				String uName = sharedPreferences.getString("Uname", "xyz");
				return uName;
			}
			
			/**
			 * Returns true as soon as any network reports CONNECTED. Otherwise it posts a "No
			 * internet connection" toast on the UI thread and returns false, so callers need not
			 * show their own message.
			 */
			public static boolean isConnectingToInternet(){
				ConnectivityManager connectivity = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
				  if (connectivity != null) 
				  {
				      NetworkInfo[] info = connectivity.getAllNetworkInfo();
				      if (info != null) 
				          for (int i = 0; i < info.length; i++) 
				              if (info[i].getState() == NetworkInfo.State.CONNECTED)
				              {
				                  return true;
				              }
				}
				me.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(me.getBaseContext(),"No internet connection",Toast.LENGTH_LONG).show();
					}
				});
				return false;
			}
			
			
			/**
			 * The progress dialog is posted to the UI thread and the request runs on a new thread.
			 * Every outcome, including an exception, dismisses the dialog and shows a toast from
			 * the UI thread.
			 */
			public static void postFeedback(final String names, final String feeds)
			{
				me.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog = ProgressDialog.show(me, "Posting Feedback", "Please wait...", true);
					}
				});
				Thread thread=new Thread(new Runnable(){
				public void run(){
					try {
						String name = names;
						// Spaces and newlines become hyphens before URL encoding; for example, "hi
						// there\nok" is sent as "hi-there-ok".
						String feed = feeds.replaceAll(" ", "-").replaceAll("\n", "-");
						
						name = name.replaceAll(" ", "-");
						// getDeviceInfo also stores the screen size again in Data as a side
						// effect.
						String resolution = getDeviceInfo().replaceAll(" ", "-");
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet("http://publisher.example/winsparky/downloadurl.php?data=FbPhotoEditor&id=1&type=GlobalFeedbackSubmit&gamename=FbPhotoEditorAndroid&player="+URLEncoder.encode(name, "UTF-8")+"&msg="+URLEncoder.encode(feed, "UTF-8")+"&resolution="+URLEncoder.encode(resolution, "UTF-8"));
						HttpResponse responsePost = httpClient.execute(httpGet);
						HttpEntity responseEntity = responsePost.getEntity();
						// All spaces are removed first, so a reply such as "feed: submit #"
						// becomes "feed:submit#" and parseString returns "submit".
						String response = EntityUtils.toString(responseEntity).replace(" ", "");
						if(response.indexOf("feed:")!=-1)
						{
							// If no '#' follows "feed:", parseString throws
							// StringIndexOutOfBoundsException, and the catch below reports it as
							// "Link Error".
							if(parseString(response, "feed:").equals("submit"))
							{
								me.runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(me.getBaseContext(),"Feedback Submit",Toast.LENGTH_LONG).show();
									}
								});
							}
							else
							{
								me.runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(me.getBaseContext(),"Network Error",Toast.LENGTH_LONG).show();
									}
								});
							}
						}
						else
						{
							me.runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(me.getBaseContext(),"Network Error",Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (Exception e) {
						// Covers encoding, network and parsing failures alike.
						me.runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(me.getBaseContext(),"Link Error",Toast.LENGTH_LONG).show();
							}
						});
						e.printStackTrace();
					}
				}
			});
			thread.start();
			}
			
			/**
			 * Writes the screen size to Data.ScreenWidth and Data.ScreenHeight, then returns
			 * brand, model, OS release and size joined by underscores. A 1080 by 1920 screen ends
			 * the string with "1080x1920".
			 */
			public static String getDeviceInfo()
			{
				DisplayMetrics metrics = me.getResources().getDisplayMetrics();
				Data.ScreenWidth = metrics.widthPixels;
				Data.ScreenHeight = metrics.heightPixels;
				
				return (Build.BRAND + "_" + // maker
						Build.MODEL + "_" + // model
						Build.VERSION.RELEASE + "_" + // OS version
						metrics.widthPixels + "x" + metrics.heightPixels);
			}
			
			// returns the text between str and the next '#' in serverString
			public static String parseString(String serverString, String str)
			{
				// For "feed:submit#" and "feed:", the start is 0 + 5 = 5 and '#' is found at 11,
				// so the result is "submit". The caller must first check that str is present, as
				// postFeedback does with indexOf.
				initialLocation = serverString.indexOf(str);
				initialLocation += str.length();
				endLocation = serverString.indexOf("#", initialLocation);
				return serverString.substring(initialLocation, endLocation);
			}
			
			/**
			 * Decodes the gallery image off the UI thread. The result passed on is always null;
			 * the bitmap reaches MainPhotoActivity through Data.finalimgRotate0.
			 */
			private class LoadImage extends AsyncTask<Uri, Void, Bitmap> {

			    @Override
			    protected void onPreExecute() {
			        super.onPreExecute();
			        // A dialog still held from another load is reused rather than stacked.
			        if(cameraImageLoading == null)
			        {
			        	cameraImageLoading = ProgressDialog.show(me , "Please Wait", "Fetching Image From Gallery", true);
			        }
			    }
			    @Override
			    protected Bitmap doInBackground(Uri... uri) {
			    	String dataDir[] = {MediaStore.Images.Media.DATA};
			        // Reads Data.uri1 rather than the uri parameter; onActivityResult passes the
			        // same value. The path is used only for EXIF. If reading EXIF fails, the
			        // photo is taken as upright.
			        Cursor cur = getContentResolver().query(Data.uri1, dataDir, null, null, null);
			        // The first row's DATA column holds the file path that ExifInterface needs.
			        cur.moveToFirst();
			        String path = cur.getString(0);
			        orientation=ExifInterface.ORIENTATION_NORMAL;
			        try {
				            ExifInterface exif=new ExifInterface(path);
			            	orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
						cur.close();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						InputStream imageStream = null;
						try {
							imageStream = getContentResolver().openInputStream(Data.uri1);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// read at no more than twice the screen width, to which the scaling below fits the longest side
						Bitmap b = BitmapUtil.getDownsampledBitmap(mContext, Data.uri1, (int)Data.ScreenWidth*2, (int)Data.ScreenWidth*2);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						b.compress(Bitmap.CompressFormat.PNG, 100, stream);
						// scale down, then rotate according to the EXIF orientation
						if (orientation==ExifInterface.ORIENTATION_ROTATE_180) {
							// ORIENTATION_NORMAL (the default when the tag is missing) and any
							// other value leave the image at 0.
							Data.finalimgRotate0=Data.imageRotation(ThumbnailUtils.extractThumbnail(b, (int)(b.getWidth()/Data.imageResize(b)),(int)(b.getHeight()/Data.imageResize(b))), 180);
						}
						else if (orientation==ExifInterface.ORIENTATION_ROTATE_90) {
							Data.finalimgRotate0=Data.imageRotation(ThumbnailUtils.extractThumbnail(b, (int)(b.getWidth()/Data.imageResize(b)),(int)(b.getHeight()/Data.imageResize(b))), 90);
						}
						else if (orientation==ExifInterface.ORIENTATION_ROTATE_270) {
							Data.finalimgRotate0=Data.imageRotation(ThumbnailUtils.extractThumbnail(b, (int)(b.getWidth()/Data.imageResize(b)),(int)(b.getHeight()/Data.imageResize(b))), 270);
						}
						else {
							Data.finalimgRotate0=Data.imageRotation(ThumbnailUtils.extractThumbnail(b, (int)(b.getWidth()/Data.imageResize(b)),(int)(b.getHeight()/Data.imageResize(b))), 0);
						}
						try {
							stream.close();
							imageStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The bitmap is returned through Data.finalimgRotate0, not through
						// onPostExecute.
						return null;
			    }
			    @Override
			    protected void onPostExecute(Bitmap result) {
			        super.onPostExecute(result);
			        if (cameraImageLoading != null) {
						cameraImageLoading.dismiss();
						cameraImageLoading = null;
					}
			        // The dialog is dismissed before the editor starts. This activity stays open
			        // beneath it, unlike the camera path.
			        changActivity();
			    }

				
			}
			
			/**
			 * Decodes the captured photo off the UI thread. Its whole body sits in a try, so any
			 * failure is only logged, Data.finalimgRotate0 keeps its old value and onPostExecute
			 * still runs.
			 */
			private class LoadImageCamera extends AsyncTask<Void, Void, Void> {

			    @Override
			    protected void onPreExecute() {
			        super.onPreExecute();
			        if(cameraImageLoading == null)
			        {
			        	cameraImageLoading = ProgressDialog.show(me , "Please Wait", "Fetching Camera Image", true);
			        }
			        
			    }
			    @Override
				protected Void doInBackground(Void... params) {
			    	try {
				    	String dataDir[] = {MediaStore.Images.Media.DATA};
				        Cursor cur = getContentResolver().query(Data.uri1, dataDir, null, null, null);
				        cur.moveToFirst();
				        String path = cur.getString(0);
				        orientation=ExifInterface.ORIENTATION_NORMAL;
				        try {
						
					            ExifInterface exif=new ExifInterface(path);
				            	orientation=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
							} 
							catch (IOException e) {
								e.printStackTrace();
							}
							cur.close();
							
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							InputStream imageStream = null;
							try {
								imageStream = getContentResolver().openInputStream(Data.uri1);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// The target is 80% of the screen width by 50% of its height. The cast
							// binds before the multiplication, so for a 1080 by 1920 screen,
							// 1080*80/100 = 864 and 1920*50/100 = 960.
							Bitmap b1 = BitmapUtil.getDownsampledBitmap(mContext,Data.uri1,(int)Data. ScreenWidth*80/100,(int)Data. ScreenHeight*50/100);
						    ByteArrayOutputStream stream = new ByteArrayOutputStream();
						    // re-encode as JPEG to reduce the image size
						    b1.compress(Bitmap.CompressFormat.JPEG, 75, stream);
	
						    byte[] bytesImage = stream.toByteArray();
	
						    // b1 is replaced by the decoded JPEG copy, so the rotation works on
						    // the recompressed image.
						    b1 = BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.length);
									// ORIENTATION_NORMAL and any value other than the three
									// rotations keep the image at 0 degrees.
									if (orientation==ExifInterface.ORIENTATION_ROTATE_180) {
										Data.finalimgRotate0=Data.imageRotation1(b1, 180);
									}
									else if (orientation==ExifInterface.ORIENTATION_ROTATE_90) {
										Data.finalimgRotate0=Data.imageRotation1(b1, 90);
									}
									else if (orientation==ExifInterface.ORIENTATION_ROTATE_270) {
										Data.finalimgRotate0=Data.imageRotation1(b1, 270);
									}
									else {
										Data.finalimgRotate0=Data.imageRotation1(b1, 0);
									}						
									
				            			try {
										stream.close();
										imageStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
			    		}
						catch (Exception e) {
							e.printStackTrace();
						}
			    	return null;
		        }
			    @Override
			    protected void onPostExecute(Void result) {
			        super.onPostExecute(result);
			        if (cameraImageLoading != null) {
						cameraImageLoading.dismiss();
						cameraImageLoading = null;
					}
			        // This screen is finished before the editor starts, so back from the editor
			        // does not return here. changActivity still uses the me reference.
			        me.finish();
			        changActivity();
			    }	
		 }
}
