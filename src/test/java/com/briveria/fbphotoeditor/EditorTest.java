/*
 * Exercises the editor screens on Robolectric: adding a photo from the gallery or the camera, the
 * effect bar, cropping, and posting or sharing through Facebook. GalleryProvider serves the image
 * a test makes with makeImage, and the test registers it under the authority the app reads from.
 * Most tests skip loading by writing a solid bitmap into the shared Data fields and building
 * MainPhotoActivity directly. Effects work on the static pixel array
 * MainPhotoActivity.tempImagePixel, and setImageEffect renders that array into
 * MainPhotoActivity.finalImage. Each test reads its results back from that static state.
 */
package com.briveria.fbphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import util.BitmapUtil;
import util.Data;

/** The editor: photos from the gallery and the camera, effects, crop, post and share. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** The add-photo button's dialog, and the button of it with that id tapped. */
	static PhotoEditorMain addPhoto(int button) {
		// Each call builds a fresh main screen, so the latest AlertDialog is the add-photo dialog
		// this click just opened.
		PhotoEditorMain main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
		main.findViewById(R.id.photoimageButton3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(button).performClick();
		return main;
	}

	/** The editor opened on a width x height photo whose pixels are all color. */
	static MainPhotoActivity editor(int width, int height, int color) {
		// MainPhotoActivity takes its photo from these shared Data fields when it is created, so
		// they must be set before the activity is built. Setting FacebookActivity to false marks
		// the photo as not coming from Facebook.
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		Data.finalimgRotate0 = photo;
		Data.FacebookActivity = false;
		return Robolectric.buildActivity(MainPhotoActivity.class).setup().get();
	}

	/**
	 * Finds the effect button whose label matches the name, because the bar's buttons are not
	 * looked up by id. A missing label fails the test rather than doing nothing.
	 */
	static void effect(MainPhotoActivity editor, String name) {
		LinearLayout bar = (LinearLayout) editor.findViewById(R.id.effectbar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((Button) bar.getChildAt(i)).getText().toString().equals(name)) {
				bar.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no effect " + name);
	}

	/**
	 * JPEG compression shifts the pure colours slightly, so this checks ranges instead of
	 * comparing with Color.RED.
	 */
	static boolean red(int pixel) {
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
	}

	@Test
	public void aGalleryPhotoIsTurnedScaledAndShown() throws Exception {
		// A 400x200 image with EXIF orientation 6, red on its left half. Scaled to the 320-wide
		// screen it becomes 320x160, and the quarter turn makes it 160x320 with the red half on
		// top.
		GalleryProvider.makeImage(400, 200, 6);
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
		PhotoEditorMain main = addPhoto(R.id.gallerybtn);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		// The provider answers any Uri with the one image file, so only the authority in this Uri
		// matters.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/photo/1")));
		Ui.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		MainPhotoActivity editor = Ui.next(main, MainPhotoActivity.class);
		// 400x200 fits the 320 wide screen as 320x160, turned a quarter: the red left half on top
		assertEquals(160, MainPhotoActivity.finalImage.getWidth());
		assertEquals(320, MainPhotoActivity.finalImage.getHeight());
		// After the turn, y 40 lies in the former left (red) half and y 280 in the former right
		// (blue) half.
		assertTrue(red(MainPhotoActivity.finalImage.getPixel(80, 40)));
		assertTrue(!red(MainPhotoActivity.finalImage.getPixel(80, 280)));
		assertEquals(View.GONE, editor.findViewById(R.id.fbtools).getVisibility());
	}

	@Test
	public void aCameraPhotoIsDownsampledTurnedAndShown() throws Exception {
		// The provider is registered under MediaStore's authority so that the camera's output Uri,
		// Data.uri1, reads this 1000x600 image.
		GalleryProvider.makeImage(1000, 600, 6);
		Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
		PhotoEditorMain main = addPhoto(R.id.imageButton1);
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(Data.uri1, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The result carries no data Intent because the camera writes to the output Uri given in
		// the request.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Ui.until(() -> main.isFinishing());
		Ui.next(main, MainPhotoActivity.class);
		// the bounds are 80% of 320 by 50% of 470: 256x235, so 1000x600 is read at a quarter
		assertEquals(150, MainPhotoActivity.finalImage.getWidth());
		assertEquals(250, MainPhotoActivity.finalImage.getHeight());
		assertTrue(red(MainPhotoActivity.finalImage.getPixel(75, 30)));
	}

	@Test
	public void loaderRules() throws Exception {
		// The loader is checked on a 100x80 image. Bounds 100x80 keep sample size 1. With bounds
		// 99x80, 100 > 99 forces size 2, giving 50. With 30x30, size 2 leaves 50 > 30, so size 4
		// gives 25x20.
		GalleryProvider.makeImage(100, 80, 1);
		Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
		MainPhotoActivity editor = editor(10, 10, Color.BLACK);
		Uri uri = Uri.parse("content://gallery.test/photo/1");
		// an image that fits is read whole; one just over is read at half
		assertEquals(100, BitmapUtil.getDownsampledBitmap(editor, uri, 100, 80).getWidth());
		assertEquals(50, BitmapUtil.getDownsampledBitmap(editor, uri, 99, 80).getWidth());
		assertEquals(25, BitmapUtil.getDownsampledBitmap(editor, uri, 30, 30).getWidth());

		// imageResize is measured against Data.ScreenWidth: it gives 1 for a 320x100 bitmap and 2
		// for a 200x640 bitmap.
		Data.ScreenWidth = 320;
		assertEquals(1f, Data.imageResize(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)), 0);
		assertEquals(2f, Data.imageResize(Bitmap.createBitmap(200, 640, Bitmap.Config.ARGB_8888)), 0);
		// A 270-degree turn swaps the sides, so 40x30 becomes 30x40.
		Bitmap turned = Data.imageRotation(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 270);
		assertEquals(30, turned.getWidth());
		assertEquals(40, turned.getHeight());
	}

	@Test
	public void eachEffectChangesThePhotoByItsRule() {
		// On c = (200, 100, 40) the weighted gray is 123060 / 1000 = 123. Negative gives 255 minus
		// each channel. Solarize turns 200 into 55 and keeps 100 and 40. On a uniform photo, Blur
		// keeps c and Emboss gives mid gray.
		int c = Color.rgb(200, 100, 40);
		int gray = (200 * 299 + 100 * 587 + 40 * 114) / 1000;
		Object[][] rules = {
				{ "Grayscale", Color.rgb(gray, gray, gray) },
				{ "Negative", Color.rgb(55, 155, 215) },
				{ "Posterize", Color.rgb(255, 85, 0) },
				{ "Solarize", Color.rgb(55, 100, 40) },
				{ "Sepia", Color.rgb(163, 145, 113) },
				{ "Sketch 1", Color.WHITE },
				{ "Blur", c },
				{ "Emboss", Color.rgb(128, 128, 128) },
				{ "Sketch 2", Color.WHITE },
				{ "Sketch 3", Color.WHITE },
				{ "Ink Black", Color.BLACK },
				{ "Pop", Color.rgb(255, 77, 0) } };
		for (Object[] rule : rules) {
			// Each rule gets a fresh editor on the uniform colour, so effects from earlier rules
			// don't add up. MainPhotoActivity.activity is the editor just built.
			editor(4, 4, c);
			effect((MainPhotoActivity) MainPhotoActivity.activity, (String) rule[0]);
			// The colours are compared as hex strings so that a failure prints readable values.
			assertEquals((String) rule[0], Integer.toHexString((Integer) rule[1]), Integer.toHexString(MainPhotoActivity.finalImage.getPixel(1, 1)));
		}

		// the edge and neighbour effects on a square of c in black, inside it and just outside it
		int[][] expected = {
				{ Data.SKETCH1, Color.rgb(9, 9, 9), Color.rgb(9, 9, 9) },
				{ Data.SKETCH2, Color.BLACK, Color.BLACK },
				{ Data.SKETCH3, Color.rgb(202, 106, 48), Color.rgb(9, 9, 9) },
				{ Data.EMBOSS, Color.rgb(251, 251, 251), Color.rgb(5, 5, 5) },
				{ Data.BLUR, Color.rgb(88, 44, 17), Color.rgb(22, 11, 4) } };
		// A 2x2 square of c at x and y 2..3 in a black 6x6 photo; the index y * 6 + x is the
		// pixel's place in the row-major array. Pixel (3,3) lies inside the square and (1,1)
		// touches it only at a corner. For Blur, (3,3) has 4 of its 9 neighbours in c: 200 * 4 / 9
		// = 88, 44, 17. Pixel (1,1) has one: 22, 11, 4.
		for (int[] rule : expected) {
			editor(6, 6, Color.BLACK);
			for (int y = 2; y < 4; y++) {
				for (int x = 2; x < 4; x++) {
					MainPhotoActivity.tempImagePixel[y * 6 + x] = c;
				}
			}
			// applyEffect changes tempImagePixel only; setImageEffect is what makes finalImage
			// show the change.
			MainPhotoActivity.applyEffect(rule[0]);
			MainPhotoActivity.setImageEffect();
			assertEquals("effect " + rule[0], Integer.toHexString(rule[1]), Integer.toHexString(MainPhotoActivity.finalImage.getPixel(3, 3)));
			assertEquals("effect " + rule[0], Integer.toHexString(rule[2]), Integer.toHexString(MainPhotoActivity.finalImage.getPixel(1, 1)));
		}
	}

	@Test
	public void effectsAddUpOnTheShownPhoto() {
		// Effects build on the image already shown. Grayscale then Negative turns each channel of
		// c into 255 - 123 = 132.
		MainPhotoActivity editor = editor(8, 8, Color.rgb(200, 100, 40));
		effect(editor, "Grayscale");
		effect(editor, "Negative");
		int gray = (200 * 299 + 100 * 587 + 40 * 114) / 1000;
		assertEquals(Color.rgb(255 - gray, 255 - gray, 255 - gray), MainPhotoActivity.finalImage.getPixel(5, 5));
		// The ImageView shows the same bitmap object as finalImage, not a copy.
		assertSame(MainPhotoActivity.finalImage, ((BitmapDrawable) MainPhotoActivity.mainImg.getDrawable()).getBitmap());
	}

	/**
	 * The three events at times 0, 10 and 20 make one complete gesture in the view's own
	 * coordinates.
	 */
	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void cropMovesAndResizesTheBoxAndCutsOnDone() {
		// Each pixel's colour encodes where it is, with red = x and green = y, so the colour of
		// the crop's top-left pixel tells where the cut began.
		MainPhotoActivity editor = editor(240, 240, Color.BLACK);
		for (int i = 0; i < MainPhotoActivity.tempImagePixel.length; i++) {
			MainPhotoActivity.tempImagePixel[i] = Color.rgb(i % 240, i / 240, 0);
		}
		MainPhotoActivity.setImageEffect();
		editor.findViewById(R.id.cropbtn).performClick();
		// contrastbool is true while a crop is open, and Done or Cancel resets it.
		assertTrue(MainPhotoActivity.contrastbool);
		CropActivity crop = Ui.next(editor, CropActivity.class);
		// the box goes to the photo's centre
		Ui.until(() -> CropActivity.cropBox.getLeft() > 0);
		int x = CropActivity.cropBox.getLeft() + 5 - crop.findViewById(R.id.android_image1).getLeft();
		int y = CropActivity.cropBox.getTop() + 5 - crop.findViewById(R.id.android_image1).getTop();

		// A drag that starts at (50,50) inside the box moves it by (20,10). A drag from (100,100)
		// instead resizes the box, and moving 50 by 30 gives 145x125.
		drag(CropActivity.cropBox, 50, 50, 70, 60);
		assertEquals(x + 20, CropActivity.cropX);
		assertEquals(y + 10, CropActivity.cropY);
		drag(CropActivity.cropBox, 100, 100, 150, 130);
		assertEquals(145, CropActivity.cropW);
		assertEquals(125, CropActivity.cropH);

		crop.findViewById(R.id.cropimageButton2).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(145, MainPhotoActivity.finalImage.getWidth());
		assertEquals(125, MainPhotoActivity.finalImage.getHeight());
		// The top-left pixel's colour matches the moved origin, which shows the cut used the box's
		// final place.
		assertEquals(Color.rgb(x + 20, y + 10, 0), MainPhotoActivity.finalImage.getPixel(0, 0));
		assertTrue(!MainPhotoActivity.contrastbool);

		// a photo shown at half its size on the 320 wide screen is cut at twice the box
		editor(640, 640, Color.BLACK);
		for (int i = 0; i < MainPhotoActivity.tempImagePixel.length; i++) {
			MainPhotoActivity.tempImagePixel[i] = Color.rgb(i % 640 / 3, i / 640 / 3, 0);
		}
		MainPhotoActivity.setImageEffect();
		MainPhotoActivity.activity.findViewById(R.id.cropbtn).performClick();
		crop = Ui.next(MainPhotoActivity.activity, CropActivity.class);
		Ui.until(() -> CropActivity.cropBox.getLeft() > 0);
		drag(CropActivity.cropBox, 50, 50, 70, 60);
		crop.findViewById(R.id.cropimageButton2).performClick();
		assertEquals(190, MainPhotoActivity.finalImage.getWidth());
		assertEquals(190, MainPhotoActivity.finalImage.getHeight());
		assertEquals(Color.rgb(266 / 3, 246 / 3, 0), MainPhotoActivity.finalImage.getPixel(0, 0));
	}

	@Test
	public void cancelAndBackKeepThePhoto() {
		// Cancel (cropimageButton3) and Back both finish the crop screen without replacing the
		// photo. assertSame checks that finalImage is still the same object, not an equal copy.
		MainPhotoActivity editor = editor(240, 240, Color.GREEN);
		Bitmap before = MainPhotoActivity.finalImage;
		editor.findViewById(R.id.cropbtn).performClick();
		CropActivity crop = Ui.next(editor, CropActivity.class);
		crop.findViewById(R.id.cropimageButton3).performClick();
		assertTrue(crop.isFinishing());
		editor.findViewById(R.id.cropbtn).performClick();
		crop = Ui.next(editor, CropActivity.class);
		crop.onBackPressed();
		assertTrue(crop.isFinishing());
		assertSame(before, MainPhotoActivity.finalImage);
		assertTrue(!MainPhotoActivity.contrastbool);
	}

	@Test
	public void postUploadsTheEditedPhoto() throws Exception {
		// Posting sets Data.fbchoice to 3 and goes through FirstFbActivity, which finishes after
		// the toast. The data then holds exactly one upload, sized like the edited 120x90 photo.
		Fb.shipped();
		MainPhotoActivity editor = editor(120, 90, Color.rgb(200, 100, 40));
		effect(editor, "Negative");
		editor.findViewById(R.id.postbtn).performClick();
		assertEquals(3, Data.fbchoice);
		FirstFbActivity fb = Ui.next(editor, FirstFbActivity.class);
		Ui.until(() -> "Photo posted on your wall".equals(Ui.toast()));
		assertTrue(fb.isFinishing());
		// once, when the publish permission has come
		assertEquals(1, Fb.now().getJSONArray("uploads").length());
		JSONObject upload = Fb.now().getJSONArray("uploads").getJSONObject(0);
		assertEquals(120, upload.getInt("width"));
		assertEquals(90, upload.getInt("height"));

		// an upload that Facebook refuses
		Fb.now().remove("uploads");
		editor.findViewById(R.id.postbtn).performClick();
		FirstFbActivity again = Ui.next(editor, FirstFbActivity.class);
		Ui.until(() -> "Sorry Unable to post photo".equals(Ui.toast()));
		assertTrue(again.isFinishing());
	}

	@Test
	public void shareLinksTheAppOnTheWall() throws Exception {
		// Sharing sets Data.fbchoice to 2 and adds one feed entry carrying the app's link, posted
		// from user "100".
		Fb.shipped();
		MainPhotoActivity editor = editor(20, 20, Color.GRAY);
		editor.findViewById(R.id.sharebtn).performClick();
		assertEquals(2, Data.fbchoice);
		FirstFbActivity fb = Ui.next(editor, FirstFbActivity.class);
		Ui.until(() -> "Link posted on your Wall".equals(Ui.toast()));
		assertTrue(fb.isFinishing());
		assertEquals(1, Fb.now().getJSONArray("feed").length());
		JSONObject post = Fb.now().getJSONArray("feed").getJSONObject(0);
		assertEquals("http://photoapp.example/downloadurl.php?data=FbPhotoEditor&id=5&type=share&store=Opera", post.getString("link"));
		assertEquals("100", post.getString("from"));
	}
}
