/*
 * Finishes the activity and shows a long toast saying the link was posted to the wall.
 */
package com.briveria.fbphotoeditor;

import android.widget.Toast;

class LinkPostedToast implements Runnable{
@Override
public void run() {
	FirstFbActivity.activity.finish();
	Toast.makeText(FirstFbActivity.activity, "Link posted on your Wall", Toast.LENGTH_LONG).show();
}}
