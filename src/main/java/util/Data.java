/*
 * Holds state shared across the app's screens as public static fields, which other classes read
 * and write directly, along with static helpers for placement and image handling. The helpers turn
 * a percentage into a pixel offset, record the screen size, insert a bitmap into the device's
 * image store, compute a downscale ratio from the screen width and rotate a bitmap.
 * getDeviceResolution must run before imageResize, imageResize1, imageRotation or imageRotation1,
 * since those read ScreenWidth and ScreenHeight, which start at 0.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public class Data {

	public static int selectedAlbum;
	/**
	 * ListViewAdapter sets this to the tapped row's msg in tag mode.
	 */
	public static String TagId;
	public static String setMsg;
	public static String[] frndName;
	public static int defaultImageHeight;
	public static int defaultImageWidth;
	public static Activity tempAct ;
	public static int selectedPhoto;
	public static int[] PhotoCount1; 
	public static String[] album_id;
	/**
	 * Filled by getDeviceResolution; the resize and rotation helpers read them.
	 */
	public static float ScreenHeight;
	public static float ScreenWidth;
	public static String uName;
	public static String myId;
	public static String[] POPUParray;
	public static int albumChoice1;
	public static int adapterLen;
	public static String PosId;
	public static boolean PhotoFlag1;
	public static boolean changeActivity;
	

	/**
	 * Twelve distinct ids, 1 through 12, one per effect name.
	 */
	public static final int GRAYSCALE = 1;
	public static final int NEGATIVE = 2;
	public static final int POSTERIZE = 3;
	public static final int SOLARIZE = 4;
	public static final int SEPIA = 5;
	public static final int SKETCH1 = 6;
	public static final int BLUR = 7;
	public static final int EMBOSS = 8;
	public static final int SKETCH2 = 9;
	public static final int SKETCH3 = 10;
	public static final int INK_BLACK = 11;
	public static final int POP = 12;

	public static String[] Cover_photos;
	public static String[] Cover_photosUrl;
	public static String PhotoCount;
	public static String[] album_name;
	public static String[] imageURL;
	public static Bitmap[] albumPhoto;

	public static String[] commentName;
	public static String[] commentText;
	public static String[] likeName;
	public static String[] user1Id;
	public static String[] imageURL1;
	public static String[] imageURL2;
	public static Bitmap finalimgRotate0 = null;

	public static boolean fromCropMethod = false;
	public static boolean fromOncomplete = false;
	public static boolean fromreqAlbumPhoto = false;
	public static int doneBtnCountForAd = 0;
	public static Bitmap[] likePro = null;
	public static Bitmap[] commentpro = null;
	public static Bitmap[] frndPro = null;
	public static Bitmap[] Album_Cover;
	public static String[] user2Id;
	public static Boolean oriantation0 = false;
	public static Boolean oriantation90 = false;
	public static Boolean oriantation270 = false;
	public static String[] user2Id1;

	public static String[] albumPhotoUrl;
	public static String[] albumPhotoId;
	public static boolean isPhotoLoaded = false;
	public static boolean CameraActivity = false;
	public static boolean FacebookActivity = false;
	public static boolean GalleryActivity = false;
	public static boolean fbLogin = false;
	public static boolean mainPhotoBackpressed = false;
	public static int photochoice = 0;
	public static int albumchoice = 0;
	public static int fbchoice = 0;
	public static Uri uri1;
	public static String TOP_ADMOB_ID = "YOUR_ADMOB_ID";
	public static boolean creditsClick = false;
	public static boolean instructionClick = false;
	

	public static int tagX = 0;
	public static  int tagY =0;
	
	/**
	 * ListViewAdapter reads likeBool, commentBool and tagBool for each row. likeBool is checked
	 * first, and a row tap acts only when tagBool is true and the other two are false.
	 */
	public static boolean commentBool = false;
	public static boolean commentBool1 = false;
	public static boolean likeBool = false;
	public static boolean likeBool1 = false;
	public static boolean tagBool = false;
	
	public static int fullScreenAdcount=0;
	public static String afterStr=null;
	public static String beforeStr=null;

	public static String albumAfterStr=null;
	public static String albumBeforeStr=null;
	public static String searchStr=null;
	public static boolean photoLiked=false;
	public static boolean photoCommented=false;
	public static boolean noNameFound=false;
	public static boolean noCommentFound=false;
	public static boolean noLikeFound=false;
	/**
	 * Holds the last ratio above 1 found by imageResize or imageResize1; it keeps its old value
	 * when a call returns 1.
	 */
	static float ratio;
	public static void setCover_photos(String Url, int index) {
		// Writes into Cover_photosUrl, not Cover_photos. The array must already exist and index
		// must be within it.
		Cover_photosUrl[index] = Url;
	}

	/*******************************************************************
	 * ***************************************************************
	 * 
	 * getting any X coordinate input according y to user {given in percent}
	 * 50%' etc and return according to canvas width
	 * 
	 * @param a
	 * @param canvasWidth
	 * @param imageWidth
	 * @return x=canvas_Width*a %' minus imageWidth
	 * 
	 * *****************************************************************
	 ******************************************************************/
	public static int getPercentX(int a, int canvasWidth,int imageWidth) {
		
		// Integer math truncates. With canvasWidth 720 and a 50, this gives 360, and with
		// imageWidth 100 the result is 260; 33 percent of 721 gives 237.
		a = (canvasWidth * a) / 100 ;
		 
		a = a - (imageWidth);//width of control acc.to screen

		System.out.println("value of a..........................................." + a);
		
		return a;
	}

	/*******************************************************************
	 * ********************************************************************
	 * 
	 * return any input y coordinate according to user {given in percent} '30%'
	 * etc according to canvas Height
	 * 
	 * @param b
	 * @param canvasHeight
	 * @param imageHeight
	 * @return y=canvasHeight*b % ' minus imageHeight
	 *******************************************************************
	 ******************************************************************/
	// get y coordinate according to canvas_height
	public static int getPercentY(int b, int canvasHeight, int imageHeight) {

		// With canvasHeight 1280, b 30 and imageHeight 50, this gives 384, and 384 minus 50 is
		// 334.
		b = (canvasHeight * b) / 100;
		b = b - (imageHeight );// height control according to screen
		
		System.out.println("value of a............................" + b);
		return b;
	}

	public static String getDeviceResolution(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// The other helpers rely on this side effect; the returned string has the form 720x1280.
		Data.ScreenWidth = metrics.widthPixels;
		Data.ScreenHeight = metrics.heightPixels;
		 
		
		String resulution = width + "x" + height;
		System.out.println("Device resolution: " + Data.ScreenWidth + "X" + Data.ScreenHeight);
		return resulution;
	}
	
	public static Uri getImageUri(Context inContext, Bitmap inImage) {
		  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		  inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		  // Each call adds a new entry to the device's image store; null when the store refuses it.
		  String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		  return path == null ? null : Uri.parse(path);
	}	
		
		public static float imageResize(Bitmap bMap)
		{
	        // Only the screen width is compared against the longer side. A 2000x1500 bitmap on a
	        // 720-wide screen yields 2000/720, about 2.78, and one whose longer side is at most
	        // 720 yields 1.
	        float bitmapMaxSize = Math.max(bMap.getHeight(), bMap.getWidth());
	        float ratio = 0f;
	        System.out.println("Max Dimen: "+bitmapMaxSize);
	        		        	        
	        // While ScreenWidth is still 0, any bitmap with a side above 0 takes this branch, and
	        // the float division yields Infinity.
	        if (bitmapMaxSize >  Data.ScreenWidth) {
	        	System.out.println("Screen Width: "+Data.ScreenWidth);
	             Data.ratio =  bitmapMaxSize /  Data.ScreenWidth;	            
	            System.out.println("Returning Ratio "+Data.ratio);
	            ratio = Data.ratio;
	        }
	        else
	        {
	        	System.out.println("else Return 1 ");
	        	ratio = 1f;
	        }       
			
			return ratio;
		}
	public static Bitmap imageRotation(Bitmap bMap, int rot)
	{
		int w = bMap.getWidth();
        int h = bMap.getHeight();
        		        
		Matrix mtx = new Matrix();
	    float px = Data.ScreenWidth / 2;
	    float py = Data.ScreenHeight / 2;

	    // Moves the bitmap's center to the origin, rotates by rot degrees, then moves it to the
	    // screen center. createBitmap sizes its output to the bounds of the mapped rectangle, so a
	    // 400x300 bitmap rotated 90 comes back 300x400.
	    mtx.postTranslate(-bMap.getWidth() / 2, -bMap.getHeight() / 2);
	    mtx.postRotate(rot);
	    mtx.postTranslate(px, py);       
        
        // Passing false as the filter argument skips bilinear filtering when pixels are resampled.
        bMap = Bitmap.createBitmap(bMap, 0, 0, w, h, mtx, false);
		
		return bMap;
	}

	/**
	 * Takes the same steps as imageRotation, applied to the bitmap passed in.
	 */
	public static Bitmap imageRotation1(Bitmap bMap1, int rot) {
		int w = bMap1.getWidth();
        int h = bMap1.getHeight();
        		        
		Matrix mtx = new Matrix();
	    float px = Data.ScreenWidth / 2;
	    float py = Data.ScreenHeight / 2;

	    mtx.postTranslate(-bMap1.getWidth() / 2, -bMap1.getHeight() / 2);
	    mtx.postRotate(rot);
	    mtx.postTranslate(px, py);       
        
	    bMap1 = Bitmap.createBitmap(bMap1, 0, 0, w, h, mtx, false);
		
		return bMap1;
	}

	/**
	 * Uses the same ratio rule as imageResize, but from a width and height instead of a bitmap.
	 * With a 1080-wide screen, 600x900 gives 1 and 2400x1800 gives 2400/1080, about 2.22.
	 */
	public static float imageResize1(int bitmapWidth, int bitmapHeight) {
		float bitmapMaxSize = Math.max(bitmapHeight, bitmapWidth);
        float ratio = 0f;  
        		        	        
        if (bitmapMaxSize >  Data.ScreenWidth) {
        	     	
             Data.ratio =  bitmapMaxSize /  Data.ScreenWidth;	            
             ratio = Data.ratio;
            
        }
        else
        {
        	
        	ratio = 1f;
        }       
		
		return ratio;
		
	}
	
	
	}
