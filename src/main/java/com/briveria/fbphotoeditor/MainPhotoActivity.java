/*
 * Drives the editor from button clicks. Numbered effect buttons rewrite the pixel buffer and
 * redisplay it, and the fixed buttons either start other activities or start Facebook queries on
 * new threads. State lives in static fields, so the image, the views, the popup and the progress
 * dialog stay reachable through the static methods below. Tagging happens in two steps: the tag
 * button arms tagStart, then a touch records the place and opens the friend search, whose results
 * ShowSearchPopup lists. The likes and comments buttons show a progress dialog, which showPopUp
 * closes before it lists the results or reports that there are none.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import util.Data;

/**
 * The editor. It opens on Data.finalimgRotate0 and keeps its pixels in tempImagePixel; each effect
 * works on that buffer, and setImageEffect() turns the buffer into finalImage and shows it. For a
 * photo from the Facebook albums it also tags, comments, likes and lists likes and comments.
 */
public class MainPhotoActivity extends Activity implements OnClickListener, OnTouchListener {

	public static Bitmap finalImage;
	public static int finalImageWidth, finalImageHeight;
	/**
	 * Row-major ARGB pixels, where pixel (x, y) sits at y * tempImageWidth + x.
	 */
	public static int[] tempImagePixel;
	public static int tempImageWidth, tempImageHeight;
	public static ImageView mainImg;
	public static boolean contrastbool = false;
	public static boolean tagStart = false;
	public static ListView l1;
	public static LinearLayout searchLayout;
	public static EditText e1;
	public static Activity activity;
	/**
	 * Screen position taken from the raw coordinates of the tag touch.
	 */
	public static Point p;
	static ProgressDialog progressDialog;
	static PopupWindow popup;
	static ListViewAdapter searchAdapter;

	// button labels of the effect codes 1 to 12 of util.Data
	static final String[] EFFECT_NAMES = { "Grayscale", "Negative", "Posterize", "Solarize", "Sepia",
			"Sketch 1", "Blur", "Emboss", "Sketch 2", "Sketch 3", "Ink Black", "Pop" };

	/**
	 * onClick tells these apart by object identity.
	 */
	Button crop, post, share, tag, comment, like, likes, comments, search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_photo);
		activity = this;
		p = new Point();
		mainImg = (ImageView) findViewById(R.id.mainimg);
		l1 = (ListView) findViewById(R.id.friendlist);
		searchLayout = (LinearLayout) findViewById(R.id.searchlayout);
		e1 = (EditText) findViewById(R.id.searchtext);

		// Data.finalimgRotate0 must already hold a bitmap when the editor starts. For a 640x480
		// photo, the buffer below holds 307200 ints, filled row by row with stride
		// finalImageWidth.
		finalImage = Data.finalimgRotate0;
		finalImageWidth = finalImage.getWidth();
		finalImageHeight = finalImage.getHeight();
		tempImageWidth = finalImageWidth;
		tempImageHeight = finalImageHeight;
		tempImagePixel = new int[finalImageWidth * finalImageHeight];
		finalImage.getPixels(tempImagePixel, 0, finalImageWidth, 0, 0, finalImageWidth, finalImageHeight);
		mainImg.setImageBitmap(finalImage);
		mainImg.setOnTouchListener(this);

		LinearLayout effectBar = (LinearLayout) findViewById(R.id.effectbar);
		for (int i = 0; i < EFFECT_NAMES.length; i++) {
			Button effect = new Button(this);
			effect.setText(EFFECT_NAMES[i]);
			// The tag is i + 1, so the label at index 0 maps to effect code 1. onClick recognises
			// an effect button by its Integer tag.
			effect.setTag(Integer.valueOf(i + 1));
			effect.setOnClickListener(this);
			effectBar.addView(effect);
		}
		crop = button(R.id.cropbtn);
		post = button(R.id.postbtn);
		share = button(R.id.sharebtn);
		tag = button(R.id.tagbtn);
		comment = button(R.id.commentbtn);
		like = button(R.id.likebtn);
		likes = button(R.id.likesbtn);
		comments = button(R.id.commentsbtn);
		search = button(R.id.searchbtn);
		// the Facebook tools act on a photo of the user's albums only
		findViewById(R.id.fbtools).setVisibility(Data.FacebookActivity ? View.VISIBLE : View.GONE);

		e1.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering only happens after a search has built searchAdapter and while the
				// result list is visible.
				if (l1.getVisibility() == View.VISIBLE && searchAdapter != null) {
					searchAdapter.filter(s.toString());
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private Button button(int id) {
		Button b = (Button) findViewById(id);
		b.setOnClickListener(this);
		return b;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			applyEffect((Integer) v.getTag());
			setImageEffect();
		}
		if (v == crop) {
			contrastbool = true;
			startActivity(new Intent(this, CropActivity.class));
		}
		if (v == post || v == share) {
			// Post sets choice 3 and share sets choice 2, which SessionStatusCallback maps to
			// postPhoto and shareLink.
			Data.fbchoice = v == post ? 3 : 2;
			startActivity(new Intent(this, FirstFbActivity.class));
		}
		if (v == tag) {
			// Clearing the like and comment flags keeps only tag mode set, and tagStart arms
			// onTouch to take the place.
			Data.likeBool = false;
			Data.commentBool = false;
			Data.tagBool = true;
			tagStart = true;
			Toast.makeText(this, "Tap the place to tag", Toast.LENGTH_SHORT).show();
		}
		if (v == search) {
			String key = e1.getText().toString();
			// The key's own length is passed, so the query compares exactly that many leading
			// characters of each friend's name.
			new Thread(new FriendSearchQuery(key.length(), key)).start();
		}
		if (v == comment) {
			final EditText text = new EditText(this);
			new AlertDialog.Builder(this).setMessage("Comment").setView(text)
					.setNegativeButton("Cancel", null)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// An empty comment closes the dialog without posting anything.
							if (text.getText().length() > 0) {
								Data.setMsg = text.getText().toString();
								FirstFbActivity.commentPhoto();
							}
						}
					}).show();
		}
		if (v == like) {
			FirstFbActivity.likePhoto();
		}
		if (v == likes || v == comments) {
			// The dialog is kept in progressDialog so that showPopUp can close it when the query
			// results arrive. Data.photochoice selects the photo.
			progressDialog = ProgressDialog.show(this, "Please Wait..", v == likes ? "Loading Likes" : "Loading Comments", true);
			new Thread(v == likes ? new PhotoLikesQuery(Data.photochoice) : new PhotoCommentsQuery(Data.photochoice)).start();
		}
	}

	/** In tag mode a touch on the photo picks the place, in percents of the photo, and asks whose. */
	public boolean onTouch(View v, MotionEvent event) {
		// The listener returns true for every event, so it also receives the ACTION_UP. As an
		// example, a tap at x 150 on a view 600 wide gives tagX 25.
		if (tagStart && event.getAction() == MotionEvent.ACTION_UP) {
			Data.tagX = (int) (event.getX() * 100 / v.getWidth());
			Data.tagY = (int) (event.getY() * 100 / v.getHeight());
			p.set((int) event.getRawX(), (int) event.getRawY());
			searchLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/** Applies one of the effect codes of util.Data to tempImagePixel. */
	static void applyEffect(int effect) {
		int w = tempImageWidth, h = tempImageHeight;
		int[] src = new int[w * h];
		// Effects read from this copy, so blur and the edge effects see original neighbours rather
		// than pixels this pass already changed.
		System.arraycopy(tempImagePixel, 0, src, 0, src.length);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = src[y * w + x];
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				// Weighted brightness from 0 to 255; pure red (255, 0, 0) gives 76.
				int gray = (r * 299 + g * 587 + b * 114) / 1000;
				// the neighbour below right (itself at the border) for the edge effects
				int n = src[Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1)];
				int nGray = (Color.red(n) * 299 + Color.green(n) * 587 + Color.blue(n) * 114) / 1000;
				// Doubles the brightness step and clamps it. For example, gray 100 against 180
				// gives 160.
				int edge = Math.min(255, 2 * Math.abs(gray - nGray));
				switch (effect) {
				case Data.GRAYSCALE:
					r = g = b = gray;
					break;
				case Data.NEGATIVE:
					r = 255 - r; g = 255 - g; b = 255 - b;
					break;
				case Data.POSTERIZE:
					// Reduces each channel to four levels: 100 becomes 1 * 85 = 85, and 200
					// becomes 3 * 85 = 255.
					r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85;
					break;
				case Data.SOLARIZE:
					r = r < 128 ? r : 255 - r; g = g < 128 ? g : 255 - g; b = b < 128 ? b : 255 - b;
					break;
				case Data.SEPIA:
					r = Math.min(255, (r * 393 + g * 769 + b * 189) / 1000);
					// r has already been overwritten, so the original red is read again from c.
					// The same applies to green on the next line.
					g = Math.min(255, (Color.red(c) * 349 + g * 686 + b * 168) / 1000);
					b = Math.min(255, (Color.red(c) * 272 + Color.green(c) * 534 + b * 131) / 1000);
					break;
				case Data.SKETCH1:
					// grey pencil: dark where the brightness changes
					r = g = b = 255 - edge;
					break;
				case Data.BLUR:
					int sr = 0, sg = 0, sb = 0;
					for (int dy = -1; dy <= 1; dy++) {
						for (int dx = -1; dx <= 1; dx++) {
							// A 3x3 mean with clamped coordinates, so border pixels count their
							// edge neighbours more than once.
							int m = src[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))];
							sr += Color.red(m); sg += Color.green(m); sb += Color.blue(m);
						}
					}
					r = sr / 9; g = sg / 9; b = sb / 9;
					break;
				case Data.EMBOSS:
					// Flat areas come out mid-grey at 128, and a brightness step raises or lowers
					// the value.
					r = g = b = Math.max(0, Math.min(255, 128 + gray - nGray));
					break;
				case Data.SKETCH2:
					// black lines on white paper
					r = g = b = edge > 32 ? 0 : 255;
					break;
				case Data.SKETCH3:
					// coloured pencil: the photo's colours, washed out away from the lines
					r = 255 - (255 - r) * edge / 255; g = 255 - (255 - g) * edge / 255; b = 255 - (255 - b) * edge / 255;
					break;
				case Data.INK_BLACK:
					r = g = b = gray < 128 ? 0 : 255;
					break;
				case Data.POP:
					// Doubles each channel's distance from gray, clamped. For example, r 200 with
					// gray 150 gives 250.
					r = Math.max(0, Math.min(255, gray + 2 * (r - gray)));
					g = Math.max(0, Math.min(255, gray + 2 * (g - gray)));
					b = Math.max(0, Math.min(255, gray + 2 * (b - gray)));
					break;
				}
				// The original alpha is kept for every effect.
				tempImagePixel[y * w + x] = Color.argb(Color.alpha(c), r, g, b);
			}
		}
	}

	/** Turns the buffer, tempImageWidth x tempImageHeight, into finalImage and shows it. */
	public static void setImageEffect() {
		// The bitmap is built from the buffer with stride tempImageWidth, and the final dimensions
		// are then synced to the buffer's.
		finalImage = Bitmap.createBitmap(tempImagePixel, 0, tempImageWidth, tempImageWidth, tempImageHeight, Bitmap.Config.ARGB_8888);
		finalImageWidth = tempImageWidth;
		finalImageHeight = tempImageHeight;
		mainImg.setImageBitmap(finalImage);
	}

	public static void closeProgressDialog() {
		// The check covers the case where no dialog was ever shown or it has already been closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Lists who liked the photo (like mode) or its comments with their texts, at point p. */
	public static void showPopUp(Activity context, final Point p) {
		closeProgressDialog();
		// The mode picks which "none found" flag counts. Both flags are then reset so that the
		// next lookup is not suppressed, for example likeBool with noLikeFound toasts "no likes".
		if (Data.likeBool ? Data.noLikeFound : Data.noCommentFound) {
			Data.noLikeFound = false;
			Data.noCommentFound = false;
			Toast.makeText(context, Data.likeBool ? "no likes" : "no comments", Toast.LENGTH_SHORT).show();
			return;
		}
		List<RowItem> rows = new ArrayList<RowItem>();
		// The id array sets the row count, so the name and text arrays for the mode must be at
		// least as long.
		String[] ids = Data.likeBool ? Data.user1Id : Data.user2Id;
		for (int i = 0; i < ids.length; i++) {
			rows.add(Data.likeBool ? new RowItem(ids[i], Data.likeName[i], null)
					: new RowItem(ids[i], Data.commentName[i], Data.commentText[i]));
		}
		ListView list = new ListView(context);
		list.setAdapter(new ListViewAdapter(context, rows));
		// Any earlier popup is dismissed, so at most one list is showing at a time.
		if (popup != null) {
			popup.dismiss();
		}
		final PopupWindow shown = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		shown.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup = shown;
		// the list may arrive while the editor is still opening: it shows once the photo is on screen
		mainImg.post(new Runnable() {
			public void run() {
				shown.showAtLocation(mainImg, Gravity.NO_GRAVITY, p.x, p.y);
			}
		});
	}

	/** Lists the friends that the search found in l1, or says that there are none. */
	public static void ShowSearchPopup(Activity context, Point p) {
		if (Data.noNameFound) {
			// The result list is hidden, which also stops the text watcher from filtering it.
			l1.setVisibility(View.INVISIBLE);
			Toast.makeText(context, "No friend found", Toast.LENGTH_SHORT).show();
			return;
		}
		List<RowItem> rows = new ArrayList<RowItem>();
		for (int i = 0; i < Data.frndName.length; i++) {
			rows.add(new RowItem(Data.user2Id1[i], Data.frndName[i], Data.user2Id1[i]));
		}
		// The adapter is kept in searchAdapter so that typing in e1 can filter the list.
		searchAdapter = new ListViewAdapter(context, rows);
		l1.setAdapter(searchAdapter);
		l1.setVisibility(View.VISIBLE);
	}

	/** Loads the photos of album albumId in FirstFbActivity. */
	public static void showAlumbs_Photos(String albumId) {
		FirstFbActivity.photoCount(albumId);
	}
}
