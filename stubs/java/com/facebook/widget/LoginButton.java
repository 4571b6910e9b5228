// Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.LoginButton): a plain view.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

public class LoginButton extends View {
	public LoginButton(Context context) {
		super(context);
	}

	public String getApplicationId() {
		return "stub-app";
	}
}
