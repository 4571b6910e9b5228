// Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.ProfilePictureView): a plain
// grey placeholder view that remembers the profile id it shows.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
