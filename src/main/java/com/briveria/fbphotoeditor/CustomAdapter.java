/*
 * Supplies a grid with one freshly built vertical cell per bitmap in images. The cell count comes
 * only from images, and a caption TextView is added only when a names array was given, so the two
 * arrays are read by the same position.
 */
package com.briveria.fbphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid adapter of FirstFbActivity: one cell per image, with its name under it. names is null in
 * photo mode, where the cells have no caption.
 */
public class CustomAdapter extends BaseAdapter {

	Context mContext;
	String[] names;
	Bitmap[] images;

	public CustomAdapter(Context context, String[] names, Bitmap[] images) {
		mContext = context;
		this.names = names;
		this.images = images;
	}

	public int getCount() {
		// A null images array yields an empty grid instead of a NullPointerException. names never
		// affects the count, so when present it must be at least as long as images.
		return images == null ? 0 : images.length;
	}

	public Bitmap getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell is built on every call and convertView is not used, so nothing from an earlier
	 * position can carry over.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(mContext);
		image.setImageBitmap(images[position]);
		cell.addView(image);
		if (names != null) {
			TextView name = new TextView(mContext);
			name.setText(names[position]);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		return cell;
	}
}
