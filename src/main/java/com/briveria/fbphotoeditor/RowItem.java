/*
 * Plain holder for one list row: an id, a name, an optional msg and a bitmap. The two-argument
 * constructor leaves msg null, and image is set only through setImage.
 */
package com.briveria.fbphotoeditor;

import android.graphics.Bitmap;

	public class RowItem {
	String name;
	String id;
	Bitmap image;
	String msg;

	public RowItem(String id, String name,String msg) {
		this.id = id;
		this.name = name;
		this.msg = msg;
	}

	public RowItem(String id, String name) {
		this.id = id;
		this.name = name;
		
	}

	public String getName() {
		return name;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getId() {
		return id;
	}
	public String getmsg() {
		return msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(Bitmap img) {
		this.image = img;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
