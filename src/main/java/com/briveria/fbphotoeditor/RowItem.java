package com.briveria.fbphotoeditor;

import android.graphics.Bitmap;

	public class RowItem {
	String str1;
	String id;
	Bitmap image;
	String str2;

	public RowItem(String id, String name,String msg) {
		this.id = id;
		this.str1 = name;
		this.str2 = msg;
	}

	/**
	 * Leaves msg null, so getmsg() returns null for rows made this way. image is only ever set
	 * through setImage.
	 */
	public RowItem(String id, String name) {
		this.id = id;
		this.str1 = name;
		
	}

	public String getName() {
		return str1;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getId() {
		return id;
	}
	public String getmsg() {
		return str2;
	}

	public void setName(String name) {
		this.str1 = name;
	}

	public void setImage(Bitmap img) {
		this.image = img;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setMsg(String msg) {
		this.str2 = msg;
	}
}
