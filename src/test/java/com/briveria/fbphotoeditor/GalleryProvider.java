/*
 * A ContentProvider that serves the gallery and camera flows from one generated JPEG. A test first
 * calls makeImage, then registers the provider under the authority the app reads from. Every query
 * returns one row holding the file's path, and every openFile opens that file read-only. insert
 * answers with row 1 under the given Uri, and delete and update change nothing.
 */
package com.briveria.fbphotoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Plays the gallery's and the camera's part: every Uri it is asked for is the one image file. */
public class GalleryProvider extends ContentProvider {
	/**
	 * Static because Robolectric creates the provider instance; makeImage has to run before any
	 * query or openFile.
	 */
	static File image;

	/** A JPEG of width x height, its left half red and right half blue, with that EXIF orientation. */
	static void makeImage(int width, int height, int orientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The red half covers x below width / 2, so an odd width gives blue the extra column.
		canvas.drawRect(0, 0, width / 2, height, red);
		image = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The orientation is written after compressing because Bitmap.compress writes no EXIF
		// data.
		ExifInterface exif = new ExifInterface(image.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}

	public boolean onCreate() {
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The row holds one value, the file path, as for a single-column query such as the image's
		// data column.
		MatrixCursor cursor = new MatrixCursor(projection);
		cursor.addRow(new Object[] { image.getPath() });
		return cursor;
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	public Uri insert(Uri uri, ContentValues values) {
		// The returned Uri ends in "/1", like the row Uri of a newly inserted image.
		return Uri.withAppendedPath(uri, "1");
	}

	public String getType(Uri uri) {
		return "image/jpeg";
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
